/*
 * Dagger factory that builds a new TempFileCipher on every get, asking the provider for a
 * FileCipher each time; create just calls the constructor.
 */
package app.crypto.file;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class TempFileCipherFactory implements Factory<TempFileCipher> {

  public final Provider<FileCipher> provider;

  public TempFileCipherFactory(Provider<FileCipher> provider) {
    this.provider = provider;
  }

  public static TempFileCipherFactory create(Provider<FileCipher> provider) {
    return new TempFileCipherFactory(provider);
  }

  @Override
  public TempFileCipher get() {
    return new TempFileCipher(provider.get());
  }
}
