/*
 * A fragment that inflates the photo layout. Its lifecycle overrides only call the superclass. New
 * instances come from a static factory. The factory delegates to a nested Companion, which stores
 * the int and the view model class name in the arguments bundle under the keys "GALLERY_DATA" and
 * "VIEW_MODEL_CLASS".
 */
package com.drabevan.module.camera.lg.uplusbox.ui;

public final class PhotoFragment extends androidx.fragment.app.Fragment {
    /**
     * The single Companion instance that the static newInstance delegates to. Its constructor is
     * private, so this is the only one.
     */
    public static final com.drabevan.module.camera.lg.uplusbox.ui.PhotoFragment.Companion Companion = new com.drabevan.module.camera.lg.uplusbox.ui.PhotoFragment.Companion();
    
    @java.lang.Override()
    public void onActivityCreated(@org.jetbrains.annotations.Nullable()
    android.os.Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    
    @java.lang.Override()
    public void onCreate(@org.jetbrains.annotations.Nullable()
    android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @org.jetbrains.annotations.Nullable()
    @java.lang.Override()
    public android.view.View onCreateView(@org.jetbrains.annotations.NotNull()
    android.view.LayoutInflater inflater, @org.jetbrains.annotations.Nullable()
    android.view.ViewGroup container, @org.jetbrains.annotations.Nullable()
    android.os.Bundle savedInstanceState) {
        return inflater.inflate(com.drabevan.module.camera.R.layout.camera_fragment_photo, container, false);
    }
    
    /**
     * A public no-argument constructor lets the framework recreate the fragment. Data travels only
     * through the arguments bundle, which is restored with it.
     */
    public PhotoFragment() {
        super();
    }
    
    /**
     * Static entry point that forwards all three arguments unchanged to Companion.newInstance.
     */
    @org.jetbrains.annotations.NotNull()
    public static final com.drabevan.module.camera.lg.uplusbox.ui.PhotoFragment newInstance(@org.jetbrains.annotations.NotNull()
    androidx.viewpager2.widget.ViewPager2 viewPager, int galleryData, @org.jetbrains.annotations.NotNull()
    java.lang.String viewModelClassName) {
        return Companion.newInstance(viewPager, galleryData, viewModelClassName);
    }
    
    public static final class Companion {
        
        @org.jetbrains.annotations.NotNull()
        public final com.drabevan.module.camera.lg.uplusbox.ui.PhotoFragment newInstance(@org.jetbrains.annotations.NotNull()
        androidx.viewpager2.widget.ViewPager2 viewPager, int galleryData, @org.jetbrains.annotations.NotNull()
        java.lang.String viewModelClassName) {
            // Only galleryData and viewModelClassName are written to the bundle. viewPager is
            // accepted but not stored.
            com.drabevan.module.camera.lg.uplusbox.ui.PhotoFragment fragment = new com.drabevan.module.camera.lg.uplusbox.ui.PhotoFragment();
            android.os.Bundle bundle = new android.os.Bundle();
            bundle.putInt("GALLERY_DATA", galleryData);
            bundle.putString("VIEW_MODEL_CLASS", viewModelClassName);
            // Arguments are set before the fragment is returned, that is, before it is attached.
            fragment.setArguments(bundle);
            return fragment;
        }
        
        private Companion() {
            super();
        }
    }
}
