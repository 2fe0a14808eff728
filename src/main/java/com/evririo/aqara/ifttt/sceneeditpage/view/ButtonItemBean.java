package com.evririo.aqara.ifttt.sceneeditpage.view;

/**
 * The spacer row that frames a list of buttons or choices (leading and trailing row), drawn by
 * CommonRvSpaceBeanViewBinder like any CommonRvSpaceBean.
 */
public class ButtonItemBean extends CommonRvSpaceBean {

    public ButtonItemBean(boolean showTopImage, boolean showBottomImage) {
        super(showTopImage, showBottomImage);
    }
}
