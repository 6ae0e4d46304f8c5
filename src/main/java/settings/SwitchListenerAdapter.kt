/*
 * Turns a (Boolean) -> Unit lambda into a SettingItemLayout checked-change listener, passing along
 * each checked state.
 */
package settings

import com.zalridor.androidapp.view.settings.SettingItemLayout

class SwitchListenerAdapter(private val listener: (Boolean) -> Unit) : SettingItemLayout.OnCheckedChangeListener {
    override fun onCheckedChanged(checked: Boolean) {
        listener.invoke(checked)
    }
}
