/*
 * Wraps a single untyped list in a Kotlin-style data class, with a setter, copy, and equals and
 * hashCode that defer to the list itself.
 */
package app.main.servicecard;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class HomeSceneList {
   @NotNull
   public List<Object> list;

   @NotNull
   public final List<Object> getList() {
      return this.list;
   }

   public final void setList(@NotNull List<Object> list) {
      Intrinsics.checkNotNullParameter(list, "<set-?>");
      this.list = list;
   }

   /**
    * The list is kept by reference, not copied, so edits made to it elsewhere change this object's
    * equality and hash.
    */
   public HomeSceneList(@NotNull List<Object> list) {
      Intrinsics.checkNotNullParameter(list, "list");
      this.list = list;
   }

   @NotNull
   public final List<Object> component1() {
      return this.list;
   }

   @NotNull
   public final HomeSceneList copy(@NotNull List<Object> list) {
      Intrinsics.checkNotNullParameter(list, "list");
      return new HomeSceneList(list);
   }

   // Each set bit of mask keeps the source's value for that argument.
   public static HomeSceneList copy$default(HomeSceneList source, List list, int mask, Object marker) {
      // Mask 1 reuses the source's list, so the copy and the source share one list instance and
      // see each other's edits.
      if ((mask & 1) != 0) {
         list = source.list;
      }

      return source.copy(list);
   }

   @Override
   public String toString() {
      return "HomeSceneList(list=" + this.list + ")";
   }

   @Override
   public int hashCode() {
      List listValue = this.list;
      // The hash is exactly the wrapped list's hash, so a wrapper and its bare list hash the same,
      // although equals between them is false.
      return listValue != null ? listValue.hashCode() : 0;
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if (this != other) {
         if (other instanceof HomeSceneList) {
            HomeSceneList that = (HomeSceneList)other;
            if (Intrinsics.areEqual(this.list, that.list)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }
}
