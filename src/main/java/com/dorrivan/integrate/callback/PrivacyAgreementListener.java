/*
 * AgreementPromptDialog calls this only after it has saved the agreement.
 */
package com.dorrivan.integrate.callback;

public interface PrivacyAgreementListener {
    void onAgreePrivacy();
}
