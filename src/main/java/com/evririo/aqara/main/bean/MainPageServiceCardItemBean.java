package com.evririo.aqara.main.bean;

import android.annotation.SuppressLint;

import androidx.annotation.Keep;

import com.evririo.aqara.R;
import com.evririo.aqara.application.repository.aiot.main.enitiy.OverviewStatisticsInfoEntity;

import app.ui.listener.CardActionListener;
import app.ui.listener.CardValueHelper;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Keep
@Metadata(bv = {1, 0, 3}, d1 = {"\u0000B\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\b\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0017\n\u0002\u0010\u000b\n\u0002\b,\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0003\b\u0007\u0018\u0000 `2\u00020\u0001:\u0001`B\u0011\b\u0016\u0012\b\u0010\u0002\u001a\u0004\u0018\u00010\u0003\u00a2\u0006\u0002\u0010\u0004B\u0005\u00a2\u0006\u0002\u0010\u0005J\u0013\u0010X\u001a\u00020.2\b\u0010Y\u001a\u0004\u0018\u00010\u0001H\u0096\u0002J\b\u0010Z\u001a\u0004\u0018\u00010[J\b\u0010\\\u001a\u0004\u0018\u00010\u0003J\u0010\u0010]\u001a\u00020^2\b\u0010_\u001a\u0004\u0018\u00010\u0003R\u001c\u0010\u0006\u001a\u00020\u00078FX\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\b\u0010\t\"\u0004\b\n\u0010\u000bR\u001c\u0010\f\u001a\u00020\u00078FX\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\r\u0010\t\"\u0004\b\u000e\u0010\u000bR\u001c\u0010\u000f\u001a\u00020\u00108FX\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u0011\u0010\u0012\"\u0004\b\u0013\u0010\u0014R\u001c\u0010\u0015\u001a\u00020\u00168FX\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u0017\u0010\u0018\"\u0004\b\u0019\u0010\u001aR\u001c\u0010\u001b\u001a\u00020\u00168FX\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u001c\u0010\u0018\"\u0004\b\u001d\u0010\u001aR\u001c\u0010\u001e\u001a\u00020\u00168FX\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u001f\u0010\u0018\"\u0004\b \u0010\u001aR\u001c\u0010!\u001a\u00020\u00108GX\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\"\u0010\u0012\"\u0004\b#\u0010\u0014R\u001c\u0010$\u001a\u00020\u00108GX\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b%\u0010\u0012\"\u0004\b&\u0010\u0014R\u001c\u0010\'\u001a\u00020\u00078FX\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b(\u0010\t\"\u0004\b)\u0010\u000bR\u001c\u0010*\u001a\u00020\u00078FX\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b+\u0010\t\"\u0004\b,\u0010\u000bR\u001c\u0010-\u001a\u00020.8FX\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b-\u0010/\"\u0004\b0\u00101R\u001c\u00102\u001a\u00020.8FX\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b2\u0010/\"\u0004\b3\u00101R\u001c\u00104\u001a\u00020.8FX\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b4\u0010/\"\u0004\b5\u00101R\u001c\u00106\u001a\u00020.8FX\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b6\u0010/\"\u0004\b7\u00101R\u001a\u00108\u001a\u00020.X\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b8\u0010/\"\u0004\b9\u00101R\u001c\u0010:\u001a\u00020\u00108FX\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b;\u0010\u0012\"\u0004\b<\u0010\u0014R\u0010\u0010\u0002\u001a\u0004\u0018\u00010\u0003X\u0082\u000e\u00a2\u0006\u0002\n\u0000R\u001c\u0010=\u001a\u00020\u00108FX\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b>\u0010\u0012\"\u0004\b?\u0010\u0014R\u001c\u0010@\u001a\u00020\u00108FX\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\bA\u0010\u0012\"\u0004\bB\u0010\u0014R\u001c\u0010C\u001a\u00020\u00108FX\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\bD\u0010\u0012\"\u0004\bE\u0010\u0014R\u001c\u0010F\u001a\u00020\u00108FX\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\bG\u0010\u0012\"\u0004\bH\u0010\u0014R\u001c\u0010I\u001a\u00020\u00108GX\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\bJ\u0010\u0012\"\u0004\bK\u0010\u0014R\u001c\u0010L\u001a\u00020\u00078FX\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\bM\u0010\t\"\u0004\bN\u0010\u000bR\u001c\u0010O\u001a\u00020\u00108FX\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\bP\u0010\u0012\"\u0004\bQ\u0010\u0014R\u001c\u0010R\u001a\u00020\u00108FX\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\bS\u0010\u0012\"\u0004\bT\u0010\u0014R\u001c\u0010U\u001a\u00020\u00078FX\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\bV\u0010\t\"\u0004\bW\u0010\u000b\u00a8\u0006a"}, d2 = {"Lcom/evririo/aqara/main/bean/MainPageServiceCardItemBean;", "", "mpBean", "Lcom/evririo/aqara/main/bean/MainPageWidgetBean;", "(Lcom/evririo/aqara/main/bean/MainPageWidgetBean;)V", "()V", "bgColorFlashIcon", "", "getBgColorFlashIcon", "()I", "setBgColorFlashIcon", "(I)V", "bgColorIcon", "getBgColorIcon", "setBgColorIcon", "cardType", "", "getCardType", "()Ljava/lang/String;", "setCardType", "(Ljava/lang/String;)V", "clickBottomStatusType", "Lcom/evririo/aqara/main/utils/OnMainPageCardListener$Type;", "getClickBottomStatusType", "()Lcom/evririo/aqara/main/utils/OnMainPageCardListener$Type;", "setClickBottomStatusType", "(Lcom/evririo/aqara/main/utils/OnMainPageCardListener$Type;)V", "clickCardType", "getClickCardType", "setClickCardType", "clickControlType", "getClickControlType", "setClickControlType", "desc", "getDesc", "setDesc", "hint", "getHint", "setHint", "hintColor", "getHintColor", "setHintColor", "index", "getIndex", "setIndex", "isAlertedButNotConfirmed", "", "()Z", "setAlertedButNotConfirmed", "(Z)V", "isAlerting", "setAlerting", "isDisable", "setDisable", "isLoading", "setLoading", "isRoomCardEditor", "setRoomCardEditor", "leftTIconURI", "getLeftTIconURI", "setLeftTIconURI", "rightBIconURI", "getRightBIconURI", "setRightBIconURI", "rightTHighlightIconURI", "getRightTHighlightIconURI", "setRightTHighlightIconURI", "rightTIconURI", "getRightTIconURI", "setRightTIconURI", "serviceId", "getServiceId", "setServiceId", "subTitle", "getSubTitle", "setSubTitle", "subTitleColor", "getSubTitleColor", "setSubTitleColor", "subjectId", "getSubjectId", "setSubjectId", "subjectModel", "getSubjectModel", "setSubjectModel", "titleColor", "getTitleColor", "setTitleColor", "equals", "other", "getExtType", "Lcom/evririo/aqara/application/repository/aiot/main/enitiy/OverviewStatisticsInfoEntity;", "getMpBean", "setMpBean", "", "bean", "Companion", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class MainPageServiceCardItemBean {
    public static final Companion Companion = new Companion(null);
    public boolean isRoomCardEditor;
    public int bgColorIcon = R.drawable.round_corner_rectangle_7_white;
    public int bgColorFlashIcon = R.drawable.homepage_card_red;
    public boolean isAlerting;
    public boolean isAlertedButNotConfirmed;
    @org.jetbrains.annotations.NotNull()
    public java.lang.String leftTIconURI = "";
    @org.jetbrains.annotations.NotNull()
    public java.lang.String desc = "";
    public int titleColor = R.color.black;
    @org.jetbrains.annotations.NotNull()
    public java.lang.String subTitle = "";
    public int subTitleColor = R.color.color_b2000000;
    @org.jetbrains.annotations.NotNull()
    public java.lang.String hint = "";
    public int hintColor = R.color.color_66000000;
    @org.jetbrains.annotations.NotNull()
    public java.lang.String rightTIconURI = "";
    @org.jetbrains.annotations.NotNull()
    public java.lang.String rightTHighlightIconURI = "";
    @org.jetbrains.annotations.NotNull()
    public java.lang.String rightBIconURI = "";
    @org.jetbrains.annotations.NotNull()
    public CardActionListener.CardAction clickBottomStatusType = CardActionListener.CardAction.LOW_BATTERY;
    @org.jetbrains.annotations.NotNull()
    public CardActionListener.CardAction clickControlType = CardActionListener.CardAction.CONTROL;
    @org.jetbrains.annotations.NotNull()
    public CardActionListener.CardAction clickCardType = CardActionListener.CardAction.CARD;
    @org.jetbrains.annotations.NotNull()
    public java.lang.String cardType = "";
    @org.jetbrains.annotations.NotNull()
    public java.lang.String subjectModel = "";
    @org.jetbrains.annotations.NotNull()
    public java.lang.String subjectId = "";
    @org.jetbrains.annotations.NotNull()
    public java.lang.String serviceId = "";
    public int index = 1;
    public boolean isDisable;
    public boolean isLoading;
    public com.evririo.aqara.main.bean.MainPageWidgetBean mpBean;
    public static boolean isEditor;
    
    public final int getBgColorIcon() {
        com.evririo.aqara.main.bean.MainPageWidgetBean mpBean = this.mpBean;
        return mpBean != null ? CardValueHelper.INSTANCE.getBgColorIcon(mpBean) : bgColorIcon;
    }
    
    public final void setBgColorIcon(int bgColorIcon) {
        this.bgColorIcon = bgColorIcon;
    }
    
    public final int getBgColorFlashIcon() {
        com.evririo.aqara.main.bean.MainPageWidgetBean mpBean = this.mpBean;
        return mpBean != null ? CardValueHelper.INSTANCE.getBgColorFlashIcon(mpBean) : bgColorFlashIcon;
    }
    
    public final void setBgColorFlashIcon(int bgColorFlashIcon) {
        this.bgColorFlashIcon = bgColorFlashIcon;
    }
    
    public final boolean isAlerting() {
        com.evririo.aqara.main.bean.MainPageWidgetBean mpBean = this.mpBean;
        return mpBean != null ? Intrinsics.areEqual(mpBean.getCurrentBg(), "alarming") : isAlerting;
    }
    
    public final void setAlerting(boolean isAlerting) {
        this.isAlerting = isAlerting;
    }
    
    public final boolean isAlertedButNotConfirmed() {
        com.evririo.aqara.main.bean.MainPageWidgetBean mpBean = this.mpBean;
        return mpBean != null ? Intrinsics.areEqual(mpBean.getCurrentBg(), "unfirmed") : isAlertedButNotConfirmed;
    }
    
    public final void setAlertedButNotConfirmed(boolean isAlertedButNotConfirmed) {
        this.isAlertedButNotConfirmed = isAlertedButNotConfirmed;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getLeftTIconURI() {
        com.evririo.aqara.main.bean.MainPageWidgetBean mpBean = this.mpBean;
        java.lang.String iconUri;
        if (mpBean != null) {
            iconUri = CardValueHelper.INSTANCE.getLeftTIconURI(mpBean);
            if (iconUri != null) {
                return iconUri;
            }
        }
        iconUri = leftTIconURI;
        return iconUri;
    }
    
    public final void setLeftTIconURI(@org.jetbrains.annotations.NotNull()
    java.lang.String leftTIconURI) {
        this.leftTIconURI = leftTIconURI;
    }
    
    @SuppressLint("WrongConstant")
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getDesc() {
        com.evririo.aqara.main.bean.MainPageWidgetBean mpBean = this.mpBean;
        java.lang.String text;
        if (mpBean != null) {
            text = mpBean.getText(2, "main");
            if (text != null) {
                return text;
            }
        }
        text = desc;
        return text;
    }
    
    public final void setDesc(@org.jetbrains.annotations.NotNull()
    java.lang.String desc) {
        this.desc = desc;
    }
    
    public final int getTitleColor() {
        com.evririo.aqara.main.bean.MainPageWidgetBean mpBean = this.mpBean;
        return mpBean != null ? CardValueHelper.INSTANCE.getTitleColor(mpBean) : titleColor;
    }
    
    public final void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
    
    @SuppressLint("WrongConstant")
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getSubTitle() {
        com.evririo.aqara.main.bean.MainPageWidgetBean mpBean = this.mpBean;
        java.lang.String text;
        if (mpBean != null) {
            text = CardValueHelper.INSTANCE.getSubTitle(mpBean);
            if (text != null) {
                return text;
            }
        }
        text = subTitle;
        return text;
    }
    
    public final void setSubTitle(@org.jetbrains.annotations.NotNull()
    java.lang.String subTitle) {
        this.subTitle = subTitle;
    }
    
    public final int getSubTitleColor() {
        com.evririo.aqara.main.bean.MainPageWidgetBean mpBean = this.mpBean;
        return mpBean != null ? CardValueHelper.INSTANCE.getSubTitleColor(mpBean) : subTitleColor;
    }
    
    public final void setSubTitleColor(int subTitleColor) {
        this.subTitleColor = subTitleColor;
    }
    
    @SuppressLint("WrongConstant")
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getHint() {
        com.evririo.aqara.main.bean.MainPageWidgetBean mpBean = this.mpBean;
        java.lang.String text;
        if (mpBean != null) {
            text = CardValueHelper.INSTANCE.getHint(mpBean);
            if (text != null) {
                return text;
            }
        }
        text = hint;
        return text;
    }
    
    public final void setHint(@org.jetbrains.annotations.NotNull()
    java.lang.String hint) {
        this.hint = hint;
    }
    
    public final int getHintColor() {
        com.evririo.aqara.main.bean.MainPageWidgetBean mpBean = this.mpBean;
        return mpBean != null ? CardValueHelper.INSTANCE.getHintColor(mpBean) : hintColor;
    }
    
    public final void setHintColor(int hintColor) {
        this.hintColor = hintColor;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getRightTIconURI() {
        com.evririo.aqara.main.bean.MainPageWidgetBean mpBean = this.mpBean;
        java.lang.String iconUri;
        if (mpBean != null) {
            iconUri = CardValueHelper.INSTANCE.getRightTIconURI(mpBean);
            if (iconUri != null) {
                return iconUri;
            }
        }
        iconUri = rightTIconURI;
        return iconUri;
    }
    
    public final void setRightTIconURI(@org.jetbrains.annotations.NotNull()
    java.lang.String rightTIconURI) {
        this.rightTIconURI = rightTIconURI;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getRightTHighlightIconURI() {
        com.evririo.aqara.main.bean.MainPageWidgetBean mpBean = this.mpBean;
        java.lang.String rightTHighlightIconURI;
        if (mpBean != null) {
            CharSequence highlightIcon = mpBean.getHighlightIcon();
            if (highlightIcon == null || highlightIcon.length() == 0) {
                rightTHighlightIconURI = this.rightTHighlightIconURI;
            } else {
                // highlight icon from the widget, completed with the helper's suffix
                rightTHighlightIconURI = mpBean.getHighlightIcon() + CardValueHelper.INSTANCE.getHighlightIconSuffix(mpBean);
            }
            if (rightTHighlightIconURI != null) {
                return rightTHighlightIconURI;
            }
        }
        rightTHighlightIconURI = this.rightTHighlightIconURI;
        return rightTHighlightIconURI;
    }
    
    public final void setRightTHighlightIconURI(@org.jetbrains.annotations.NotNull()
    java.lang.String rightTHighlightIconURI) {
        this.rightTHighlightIconURI = rightTHighlightIconURI;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getRightBIconURI() {
        com.evririo.aqara.main.bean.MainPageWidgetBean mpBean = this.mpBean;
        java.lang.String iconUri;
        if (mpBean != null) {
            iconUri = CardValueHelper.INSTANCE.getRightBIconURI(mpBean);
            if (iconUri != null) {
                return iconUri;
            }
        }
        iconUri = rightBIconURI;
        return iconUri;
    }
    
    public final void setRightBIconURI(@org.jetbrains.annotations.NotNull()
    java.lang.String rightBIconURI) {
        this.rightBIconURI = rightBIconURI;
    }
    
    public final boolean isLoading() {
        com.evririo.aqara.main.bean.MainPageWidgetBean mpBean = this.mpBean;
        return mpBean != null ? mpBean.isLoading() : isLoading;
    }
    
    public final void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }
    
    public final boolean isDisable() {
        com.evririo.aqara.main.bean.MainPageWidgetBean mpBean = this.mpBean;
        return mpBean != null ? mpBean.isDisable() : isDisable;
    }
    
    public final void setDisable(boolean isDisable) {
        this.isDisable = isDisable;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final CardActionListener.CardAction getClickBottomStatusType() {
        com.evririo.aqara.main.bean.MainPageWidgetBean mpBean = this.mpBean;
        CardActionListener.CardAction type;
        if (mpBean != null) {
            type = CardValueHelper.INSTANCE.getClickBottomStatusType(mpBean);
            if (type != null) {
                return type;
            }
        }
        type = clickBottomStatusType;
        return type;
    }
    
    public final void setClickBottomStatusType(@org.jetbrains.annotations.NotNull()
    CardActionListener.CardAction clickBottomStatusType) {
        this.clickBottomStatusType = clickBottomStatusType;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final CardActionListener.CardAction getClickControlType() {
        com.evririo.aqara.main.bean.MainPageWidgetBean mpBean = this.mpBean;
        CardActionListener.CardAction type;
        if (mpBean != null) {
            type = CardValueHelper.INSTANCE.getClickControlType(mpBean);
            if (type != null) {
                return type;
            }
        }
        type = clickControlType;
        return type;
    }
    
    public final void setClickControlType(@org.jetbrains.annotations.NotNull()
    CardActionListener.CardAction clickControlType) {
        this.clickControlType = clickControlType;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final CardActionListener.CardAction getClickCardType() {
        com.evririo.aqara.main.bean.MainPageWidgetBean mpBean = this.mpBean;
        CardActionListener.CardAction type;
        if (mpBean != null) {
            type = CardValueHelper.INSTANCE.getClickCardType(mpBean);
            if (type != null) {
                return type;
            }
        }
        type = clickCardType;
        return type;
    }
    
    public final void setClickCardType(@org.jetbrains.annotations.NotNull()
    CardActionListener.CardAction clickCardType) {
        this.clickCardType = clickCardType;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getCardType() {
        com.evririo.aqara.main.bean.MainPageWidgetBean mpBean = this.mpBean;
        java.lang.String cardType;
        if (mpBean != null) {
            cardType = mpBean.getCardType();
            if (cardType != null) {
                return cardType;
            }
        }
        cardType = this.cardType;
        return cardType;
    }
    
    public final void setCardType(@org.jetbrains.annotations.NotNull()
    java.lang.String cardType) {
        this.cardType = cardType;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getSubjectModel() {
        com.evririo.aqara.main.bean.MainPageWidgetBean mpBean = this.mpBean;
        java.lang.String subjectModel;
        if (mpBean != null) {
            subjectModel = mpBean.subjectModel;
            if (subjectModel != null) {
                return subjectModel;
            }
        }
        subjectModel = this.subjectModel;
        return subjectModel;
    }
    
    public final void setSubjectModel(@org.jetbrains.annotations.NotNull()
    java.lang.String subjectModel) {
        this.subjectModel = subjectModel;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getSubjectId() {
        com.evririo.aqara.main.bean.MainPageWidgetBean mpBean = this.mpBean;
        java.lang.String subjectId;
        if (mpBean != null) {
            subjectId = mpBean.subjectId;
            if (subjectId != null) {
                return subjectId;
            }
        }
        subjectId = this.subjectId;
        return subjectId;
    }
    
    public final void setSubjectId(@org.jetbrains.annotations.NotNull()
    java.lang.String subjectId) {
        this.subjectId = subjectId;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getServiceId() {
        com.evririo.aqara.main.bean.MainPageWidgetBean mpBean = this.mpBean;
        java.lang.String serviceId;
        if (mpBean != null) {
            serviceId = mpBean.serviceId;
            if (serviceId != null) {
                return serviceId;
            }
        }
        serviceId = this.serviceId;
        return serviceId;
    }
    
    public final void setServiceId(@org.jetbrains.annotations.NotNull()
    java.lang.String serviceId) {
        this.serviceId = serviceId;
    }
    
    public final int getIndex() {
        com.evririo.aqara.main.bean.MainPageWidgetBean mpBean = this.mpBean;
        return mpBean != null ? mpBean.index : index;
    }
    
    public final void setIndex(int index) {
        this.index = index;
    }
    
    public final boolean isRoomCardEditor() {
        return isRoomCardEditor;
    }
    
    public final void setRoomCardEditor(boolean isRoomCardEditor) {
        this.isRoomCardEditor = isRoomCardEditor;
    }
    
    @org.jetbrains.annotations.Nullable()
    public final com.evririo.aqara.application.repository.aiot.main.enitiy.OverviewStatisticsInfoEntity getExtType() {
        com.evririo.aqara.main.bean.MainPageWidgetBean mpBean = this.mpBean;
        return mpBean != null ? mpBean.getStatisticsInfo() : null;
    }
    
    @org.jetbrains.annotations.Nullable()
    public final com.evririo.aqara.main.bean.MainPageWidgetBean getMpBean() {
        return mpBean;
    }
    
    public final void setMpBean(@org.jetbrains.annotations.Nullable()
    com.evririo.aqara.main.bean.MainPageWidgetBean mpBean) {
        this.mpBean = mpBean;
    }
    
    @Override()
    public boolean equals(@org.jetbrains.annotations.Nullable()
    java.lang.Object other) {
        if (!(other instanceof MainPageServiceCardItemBean)) {
            return false;
        }
        java.lang.String subjectId = getSubjectId();
        MainPageServiceCardItemBean bean = (MainPageServiceCardItemBean) other;
        return Intrinsics.areEqual(subjectId, bean.getSubjectId()) && getIndex() == bean.getIndex();
    }
    
    @Override()
    public int hashCode() {
        java.lang.String subjectId = getSubjectId();
        return (subjectId != null ? subjectId.hashCode() : 0) * 31 + getIndex();
    }
    
    public MainPageServiceCardItemBean() {
        super();
    }
    
    public MainPageServiceCardItemBean(@org.jetbrains.annotations.Nullable()
    com.evririo.aqara.main.bean.MainPageWidgetBean mpBean) {
        this();
        this.mpBean = mpBean;
    }
    
    public static final boolean isEditor() {
        return isEditor;
    }
    
    public static final void setEditor(boolean isEditor) {
        MainPageServiceCardItemBean.isEditor = isEditor;
    }
    
    @kotlin.Metadata(bv = {1, 0, 3}, d1 = {"\u0000\u0014\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0005\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R$\u0010\u0003\u001a\u00020\u00048\u0006@\u0006X\u0087\u000e\u00a2\u0006\u0014\n\u0000\u0012\u0004\b\u0005\u0010\u0002\u001a\u0004\b\u0003\u0010\u0006\"\u0004\b\u0007\u0010\b\u00a8\u0006\t"}, d2 = {"Lcom/evririo/aqara/main/bean/MainPageServiceCardItemBean$Companion;", "", "()V", "isEditor", "", "isEditor$annotations", "()Z", "setEditor", "(Z)V", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
    public static final class Companion {
        
        @kotlin.jvm.JvmStatic()
        public static void isEditor$annotations() {
        }
        
        public final boolean isEditor() {
            return MainPageServiceCardItemBean.isEditor;
        }
        
        public final void setEditor(boolean isEditor) {
            MainPageServiceCardItemBean.isEditor = isEditor;
        }
        
        public Companion() {
            super();
        }
        
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
