package app.log2;

import android.util.Log;

import java.io.Writer;

/**
 * Writes all contents written to the underlying Writer to the log.
 *
 * <p>Values are written to the log whenever a newline ('\n') is written, or {@link #flush()}
 * or {@link #close()} are called.
 */
@Deprecated
public class LogWriter extends Writer {

  private final String tag;
  private StringBuilder buffer = new StringBuilder(128);

  public LogWriter(String tag) {
    this.tag = tag;
  }

  private void flushBuffer() {
    if (buffer.length() > 0) {
      Log.d(tag, buffer.toString());
      // The builder is emptied and reused rather than reallocated.
      buffer.delete(0, buffer.length());
    }
  }

  @Override public void close() {
    flushBuffer();
  }

  @Override public void flush() {
    flushBuffer();
  }

  /**
   * Each '\n' ends one log entry and is itself dropped. An empty line produces no entry, because
   * an empty buffer is skipped. Text after the last newline waits for flush or close.
   */
  @Override public void write(char[] buf, int offset, int count) {
    for (int i = 0; i < count; i++) {
      char c = buf[offset + i];
      switch (c) {
        case '\n':
          flushBuffer();
          break;
        default:
          buffer.append(c);
      }
    }
  }
}
