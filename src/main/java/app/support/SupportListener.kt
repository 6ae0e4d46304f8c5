/*
 * Callbacks the support screens use to pass user actions to their host.
 */
package app.support

interface SupportListener {
    fun onSendClick(msg_link: String, msg_feedback: String, email: String)
    fun onSubjectSelected(subjectResId: Int)

    fun onSubjectClick()

    fun onChatClick()
}
