package com.evririo.aqara.application.base;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Base of the app's fragments: a Fragmentation SupportFragment, so a page can start the next page
 * in its host's container.
 */
public class BaseSupportFragment extends SupportFragment {
}
