package com.drabevan.module.position.model.entity.result;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = "\0\n\n\0\n\u0002\u0010\b\n\u0002\b\u0004\"\u000e\u0010\0\u001a\u00020\u0001X\u0086T\u00a2\u0006\u0002\n\0\"\u000e\u0010\u0002\u001a\u00020\u0001X\u0086T\u00a2\u0006\u0002\n\0\"\u000e\u0010\u0003\u001a\u00020\u0001X\u0086T\u00a2\u0006\u0002\n\0\"\u000e\u0010\u0004\u001a\u00020\u0001X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0005", d2 = {"PERMISSION_CONTROL", "", "PERMISSION_HOST", "PERMISSION_READ", "PERMISSION_WRITE", "module-position_debug"}, k = 2, mv = {1, 4, 2})
public final class HomeEntityKt {
    public static final int PERMISSION_CONTROL = 3;
    public static final int PERMISSION_HOST = 0;
    public static final int PERMISSION_READ = 1;
    public static final int PERMISSION_WRITE = 2;
}
