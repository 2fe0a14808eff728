/*
 * Binds ViewModelFactory as the ViewModelProvider.Factory, so anything that injects the interface
 * receives that implementation.
 */
package app.di.module;

import androidx.lifecycle.ViewModelProvider;

import com.drabevan.arms.base.viewmodel.ViewModelFactory;

import dagger.Binds;
import dagger.Module;

import org.jetbrains.annotations.NotNull;

@Module
public abstract class ViewModelModule {

    //绑定ViewModelFactory，自定义的
    @Binds
    @NotNull
    public abstract ViewModelProvider.Factory bindViewModelFactory(@NotNull ViewModelFactory factory);

}
