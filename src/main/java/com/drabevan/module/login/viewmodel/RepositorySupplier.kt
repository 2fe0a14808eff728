/*
 * Creates a new TermsPrivacyRepository on each invocation, giving each caller a separate instance.
 */
package com.drabevan.module.login.viewmodel

import com.drabevan.module.login.model.repository.TermsPrivacyRepository

object RepositorySupplier : () -> TermsPrivacyRepository {
    override fun invoke(): TermsPrivacyRepository {
        return TermsPrivacyRepository()
    }

}
