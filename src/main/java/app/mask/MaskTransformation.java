/*
 * Masks the characters of editable text for display and reveals only selected ranges.
 * getTransformation tags the text with a weak reference to its view and returns a
 * MaskedCharSequence, which reads the live source and puts the mask character outside reveal
 * ranges. On each change, onTextChanged covers the newly entered range with a MaskInvalidator
 * span. About a second later that span removes itself and redraws the view, so the range is masked
 * again. Reveal ranges come from the MASK_TAG span and from MaskInvalidator spans whose owner is
 * itself attached to the text as a span.
 */
package app.mask;

import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.GetChars;
import android.text.NoCopySpan;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.TransformationMethod;
import android.text.style.UpdateLayout;
import android.view.View;

import java.lang.ref.WeakReference;

public class MaskTransformation implements TransformationMethod, TextWatcher {

  /**
   * Holds the text remembered when its view loses focus, so clearMaskSpans can drop reveal spans
   * later. It is null while the view is focused or before any focus change.
   */
  public Spannable spannable = null;

  /**
   * The start and end of this marker span bound a range that MaskedCharSequence shows unmasked.
   */
  public static final Object MASK_TAG = new NoCopySpan.Concrete();

  public static final Object LAYOUT_TAG = new NoCopySpan.Concrete();

  public static MaskTransformation instance;

  /**
   * Sets the character drawn for each hidden position. It is static, so a change reaches every
   * MaskedCharSequence at its next read.
   */
  public static char maskChar = '\u2022';

  public static final int MAX_SPAN_COUNT = 8;

  /**
   * Holds the view weakly, so the span attached to the text does not keep the view alive; get()
   * returns null once the view is collected.
   */
  public static class ViewRefSpan extends WeakReference<View> implements NoCopySpan {

    public ViewRefSpan(View editor) {
      super(editor);
    }
  }

  /**
   * Marks a just-typed range that stays readable. It is built with Handler's no-argument
   * constructor, so it binds to the creating thread's Looper, and run() ends the reveal.
   */
  public static class MaskInvalidator extends Handler implements UpdateLayout, Runnable {

    public Spannable spannable;

    public MaskTransformation owner;

    public MaskInvalidator(Spannable spannable, MaskTransformation owner) {
      this.spannable = spannable;
      this.owner = owner;
      // Schedules run() one second after creation on the uptime clock.
      postAtTime(this, SystemClock.uptimeMillis() + 1000);
    }

    public static MaskTransformation getOwner(MaskInvalidator invalidator) {
      return invalidator.owner;
    }

    @Override
    public void run() {
      // Removing the span before invalidating means the redraw shows the range masked.
      spannable.removeSpan(this);

      View view = null;
      Spannable text = spannable;
      int len = text.length();

      ViewRefSpan[] spans = text.getSpans(0, len, ViewRefSpan.class);

      // Only the first view still alive is invalidated; cleared references are skipped.
      for (ViewRefSpan span : spans) {
        view = span.get();

        if (view != null) {
          view.invalidate();
          break;
        }
      }
    }
  }

  public static void removeMaskSpans(Spannable text) {
    MaskInvalidator[] spans = text.getSpans(0, text.length(), MaskInvalidator.class);

    for (int i = 0; i < spans.length; i++)
      text.removeSpan(spans[i]);
  }

  public static class MaskedCharSequence implements CharSequence, GetChars {

    public CharSequence source;

    public MaskedCharSequence(CharSequence source) {
      this.source = source;
    }

    @Override
    public char charAt(int off) {
      if (source instanceof Spanned) {
        Spanned sp = (Spanned) source;

        // Without a MASK_TAG span both values are -1, which gives the empty range [-1, -1).
        int revealBegin = sp.getSpanStart(MASK_TAG);
        int revealEnd = sp.getSpanEnd(MASK_TAG);

        if (off >= revealBegin && off < revealEnd)
          return source.charAt(off);

        MaskInvalidator[] spans = sp.getSpans(0, sp.length(), MaskInvalidator.class);

        for (int i = 0; i < spans.length; i++) {
          MaskInvalidator mi = spans[i];
          MaskTransformation host = MaskInvalidator.getOwner(mi);
          // A reveal counts only while its owner MaskTransformation is itself a span on this text.
          if (sp.getSpanStart(host) >= 0) {

            revealBegin = sp.getSpanStart(spans[i]);
            revealEnd = sp.getSpanEnd(spans[i]);
            if (off >= revealBegin && off < revealEnd)
              return source.charAt(off);
          }
        }
      }

      return getMaskChar();
    }

    @Override
    public void getChars(int start, int end, char[] dest, int destoff) {
      // Copies the raw characters first, then overwrites hidden positions. Example: for source abc
      // with no MASK_TAG and one counted span over [2, 3), getChars(0, 3) gives two mask chars
      // followed by c.
      TextUtils.getChars(source, start, end, dest, destoff);

      int nvisible = 0;
      int[] starts = null;
      int[] ends = null;

      int revealBegin = -1;
      int revealEnd = -1;

      if (source instanceof Spanned) {
        Spanned sp = (Spanned) source;

        revealBegin = sp.getSpanStart(MASK_TAG);
        revealEnd = sp.getSpanEnd(MASK_TAG);

        MaskInvalidator[] spans = sp.getSpans(0, sp.length(), MaskInvalidator.class);
        nvisible = spans.length;
        starts = new int[nvisible];
        ends = new int[nvisible];

        for (int i = 0; i < nvisible; i++) {
          // Spans with an unattached owner keep starts and ends at 0, the empty range [0, 0), so
          // they reveal nothing.
          if (sp.getSpanStart(MaskInvalidator.getOwner(spans[i])) >= 0) {
            starts[i] = sp.getSpanStart(spans[i]);
            ends[i] = sp.getSpanEnd(spans[i]);
          }
        }
      }

      for (int i = start; i < end; i++) {
        if (i >= revealBegin && i < revealEnd)
          continue;

        boolean visible = false;

        for (int j = 0; j < nvisible; j++) {
          if (i >= starts[j] && i < ends[j]) {
            visible = true;
            break;
          }
        }

        if (!visible)
          dest[i - start + destoff] = getMaskChar();
      }
    }

    @Override
    public int length() {
      return source.length();
    }

    @Override
    public CharSequence subSequence(int start, int end) {
      // Goes through getChars so substrings and toString stay masked; end below start makes the
      // array size negative and throws.
      char[] s = new char[end - start];
      getChars(start, end, s, 0);
      return new String(s);
    }

    @Override
    public String toString() {
      return subSequence(0, length()).toString();
    }
  }

  public static char getMaskChar() {
    return maskChar;
  }

  /**
   * Creates the shared instance on the first call and returns that same object afterwards.
   */
  public static MaskTransformation getInstance() {
    if (instance != null)
      return instance;

    instance = new MaskTransformation();
    return instance;
  }

  @Override
  public CharSequence getTransformation(CharSequence source, View view) {
    if (source instanceof Spannable) {
      Spannable sp = (Spannable) source;

      // Old view references and pending reveals are cleared first, so afterwards the text carries
      // only the reference to the current view.
      ViewRefSpan[] vrefs = sp.getSpans(0, sp.length(), ViewRefSpan.class);
      for (int i = 0; i < vrefs.length; i++)
        sp.removeSpan(vrefs[i]);

      removeMaskSpans(sp);
      ViewRefSpan vref = new ViewRefSpan(view);
      // A zero-length point span carries the view reference without covering any characters.
      sp.setSpan(vref, 0, 0, Spannable.SPAN_POINT_POINT);
    }

    return new MaskedCharSequence(source);
  }

  @Override
  public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
    if (!focused) {
      if (sourceText instanceof Spannable) {
        spannable = (Spannable) sourceText;
      }
    } else {
      spannable = null;
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    if (s instanceof Spannable) {
      Spannable text = (Spannable) s;

      int len = text.length();

      ViewRefSpan[] spans = text.getSpans(0, len, ViewRefSpan.class);

      // Text never tagged by getTransformation starts no reveal.
      if (spans.length == 0)
        return;

      View view = null;

      for (int i = 0; i < spans.length && view == null; i++)
        view = spans[i].get();

      if (view == null)
        return;

      // Only the latest edit is revealed, because earlier reveal spans are removed first. Example:
      // typing one character at position 4 (start 4, count 1) reveals [4, 5) for about a second; a
      // deletion has count 0 and adds an empty span.
      removeMaskSpans(text);
      text.setSpan(new MaskInvalidator(text, this), start, start + count, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
  }

  @Override
  public void afterTextChanged(Editable s) {}

  /**
   * Acts only on text that onFocusChanged remembered after a focus loss; it does nothing before
   * that or while the view is focused.
   */
  public void clearMaskSpans() {
    if (spannable != null)
      removeMaskSpans(spannable);
  }

}
