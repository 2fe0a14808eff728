package com.drabevan.external.model.entity

/**
 * A spacer row of the life-helper lists, drawn by CommonRvSpaceBeanProvider: its top and bottom
 * divider lines, the title centred (else at the bottom), a loading spinner in place of the title,
 * its height (0 for the default, ViewGroup.LayoutParams.WRAP_CONTENT to wrap the title), the
 * title, a background colour (0 keeps the current one) and the title's top padding.
 */
data class CommonRvSpaceBean(
    var isShowUp: Boolean = false,
    var isShowBottom: Boolean = false,
    var isShowCenter: Boolean = false,
    var isShowLoading: Boolean = false,
    var height: Int = 0,
    var title: String? = null,
    var bgColor: Int = 0,
    var titlePaddingTop: Int = 0
)
