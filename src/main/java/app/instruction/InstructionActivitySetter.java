/*
 * Injects a ReferralLinkManager into an InstructionActivity by writing its session field directly.
 */
package app.instruction;

import com.zalridor.androidapp.view.instruction.InstructionActivity;

import app.utils.ReferralLinkManager;

public final class InstructionActivitySetter {

    public static void setInstructionConfig(InstructionActivity instructionActivity, ReferralLinkManager session) {
        instructionActivity.session = session;
    }

}
