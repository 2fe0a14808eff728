package app.core.arms.utils

/**
 * Argument checks that fail with a formatted message.
 */
class Preconditions private constructor() {

    companion object {

        /**
         * Returns the reference, or throws NullPointerException with the template formatted by
         * String.format over the arguments.
         */
        fun <T> checkNotNull(reference: T?, errorMessageTemplate: String, vararg errorMessageArgs: Any?): T {
            if (reference == null) {
                throw NullPointerException(String.format(errorMessageTemplate, *errorMessageArgs))
            }
            return reference
        }

        /**
         * Throws IllegalArgumentException when the expression is false.
         */
        fun checkArgument(expression: Boolean) {
            if (!expression) {
                throw IllegalArgumentException()
            }
        }
    }
}
