/*
 * Creates a new SupportSender with its no-argument constructor on each call.
 */
package app.di2;

import app.item4.SupportSender;

public class FormatterModule {
	SupportSender provideFormatter() {
		return new SupportSender();
	}
}
