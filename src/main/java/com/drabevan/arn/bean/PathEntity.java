/*
 * Serializable value object describing a React Native bundle to load: dev and hot-load flags,
 * entry file name, full file path, root module name and a business path list. equals compares all
 * six fields, using an element-by-element check for the list, while hashCode leaves out isHotLoad.
 * That is consistent with equals, since equal objects still share every hashed field.
 */
package com.drabevan.arn.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 路径信息
 */
public final class PathEntity implements Serializable {

    /**
     * 是否开发模式
     */
    public boolean isDev;

    /**
     * 入口的jsbundle文件名
     */
    @NotNull
    public String indexJsFileName;

    /**
     * jsbundle文件路径+文件名
     */
    @NotNull
    public String indexFilePath;

    /**
     * 入口RN ReactNative组件模块名称
     */
    @NotNull
    public String reactViewModuleName;

    /**
     * 业务信息
     */
    @NotNull
    public List<String> businessPath;

    /**
     * 是否热加载
     */
    public boolean isHotLoad;
    @NotNull
    public final String getIndexJsFileName() {
        return indexJsFileName;
    }

    public final void setIndexJsFileName(@NotNull String indexJsFileName) {
        this.indexJsFileName = indexJsFileName;
    }

    @NotNull
    public final String getIndexFilePath() {
        return indexFilePath;
    }

    public final void setIndexFilePath(@NotNull String indexFilePath) {
        this.indexFilePath = indexFilePath;
    }

    @NotNull
    public final String getReactViewModuleName() {
        return reactViewModuleName;
    }

    public final void setReactViewModuleName(@NotNull String reactViewModuleName) {
        this.reactViewModuleName = reactViewModuleName;
    }

    @NotNull
    public final List<String> getBusinessPath() {
        return businessPath;
    }

    public final void setBusinessPath(@NotNull List<String> businessPath) {
        this.businessPath = businessPath;
    }

    public final boolean isHotLoad() {
        return this.isHotLoad;
    }

    public final void setHotLoad(boolean isHotLoad) {
        this.isHotLoad = isHotLoad;
    }

    /**
     * Stores the list reference as given, so later changes to the caller's list show up in this
     * entity and in its hashCode.
     */
    public PathEntity(boolean isDev, @NotNull String indexJsFileName, @NotNull String indexFilePath, @NotNull String reactViewModuleName, @NotNull List<String> businessPath, boolean isHotLoad) {
        this.isDev = isDev;
        this.indexJsFileName = indexJsFileName;
        this.indexFilePath = indexFilePath;
        this.reactViewModuleName = reactViewModuleName;
        this.businessPath = businessPath;
        this.isHotLoad = isHotLoad;
    }

    // 判断路径是否一致
    private final boolean businessEquals(List<String> businessPath, List<String> that) {
        // True only for lists of the same size whose entries match at each index under
        // Objects.equals, which also matches null entries. For example, [a, b] against [a, c]
        // breaks at index 1 with count 1, and 1 ≠ 2 gives false. Two empty lists skip the loop and
        // give 0 == 0, true.
        boolean value = false;
        if (businessPath.size() == that.size()) {
            int count = 0;
            for (String it:that) {
               if (!Objects.equals(it, businessPath.get(count))){
                   break;
               }
                count++;
            }
            value = count == that.size();
        }
        return value;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (other instanceof PathEntity) {
            PathEntity entity = (PathEntity) other;
            // Relies on the @NotNull string fields of both entities being non-null; the list check
            // is symmetric, so argument order does not matter.
            return entity.isDev == this.isDev && entity.isHotLoad == this.isHotLoad && entity.indexJsFileName.equals(this.indexJsFileName) && entity.indexFilePath.equals(this.indexFilePath) && entity.reactViewModuleName.equals(this.reactViewModuleName) && this.businessEquals(entity.businessPath, this.businessPath);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Chains each field hash with a factor of 31 starting from the isDev Boolean hash.
        // businessPath.hashCode follows the List contract of combining element hashes in order,
        // which agrees with businessEquals.
        return (((Boolean.valueOf(this.isDev).hashCode() * 31 + this.indexJsFileName.hashCode()) * 31 + indexFilePath.hashCode()) * 31 + reactViewModuleName.hashCode()) * 31 + businessPath.hashCode();
    }

    public final boolean isDev() {
        return this.isDev;
    }

    public final void setDev(boolean isDev) {
        this.isDev = isDev;
    }
}
