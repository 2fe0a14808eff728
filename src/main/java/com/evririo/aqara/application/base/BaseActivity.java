package com.evririo.aqara.application.base;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Base of the app's screens that host fragments: built on Fragmentation's SupportActivity, so a
 * screen loads its root fragment into a container of its layout. T is the type the screen's
 * presenter contract names.
 */
public class BaseActivity<T> extends SupportActivity {
}
