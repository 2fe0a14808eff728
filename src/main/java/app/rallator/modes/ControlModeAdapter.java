/*
 * Binds ACControlMode items to icon tiles and routes their taps to one click listener. In
 * selection mode, custom IR code modes can be ticked for editing, and the ticked ones are
 * collected in modes; that list holds only the selection, not the displayed items. modesEnabled
 * and clickEnabled dim tiles to half opacity, and clickEnabled also stops taps from being
 * forwarded.
 */
package app.rallator.modes;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.gateway.rallator.bean.ACControlMode;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.device.util2.DrawableUtils;

import me.drakeet.multitype.ItemViewBinder;

public class ControlModeAdapter extends ItemViewBinder<ACControlMode, ControlModeAdapter.ModeViewHolder> {

   public final View.OnClickListener clickListener;
   public boolean selectionMode = false;
   /**
    * Holds the ticked custom modes. toggleEdit keeps it in sync, matching entries by key, and
    * setSelectionMode clears it.
    */
   public List<ACControlMode> modes = new ArrayList<>();
   public boolean modesEnabled = true;
   public boolean clickEnabled = true;

   public ControlModeAdapter(View.OnClickListener clickListener) {
      this.clickListener = clickListener;
   }

   public boolean isSelectionMode() {
      return selectionMode;
   }

   public void setSelectionMode(boolean model) {
      this.selectionMode = model;
      // Clearing the list leaves each item's isEdit flag unchanged. bind resets the flag only for
      // rows bound outside selection mode or for keys that are not custom.
      modes.clear();
   }

   /**
    * True when exactly one mode is ticked.
    */
   public boolean isSingleMode() {
      return modes.size() == 1;
   }

   public void setClickEnabled(boolean enabled) {
      this.clickEnabled = enabled;
   }

   public void setModesEnabled(boolean enabled) {
      this.modesEnabled = enabled;
   }

   public List<ACControlMode> getModes() {
      return modes;
   }

   public boolean hasModes() {
      return modes.size() > 0;
   }

   public ACControlMode getFirstMode() {
      if (modes.size() > 0) {
         return modes.get(0);
      }
      return null;
   }


   @NonNull
   @Override
   public ModeViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
      View rootView = layoutInflater.inflate(R.layout.ac_ctrl_list_item, viewGroup, false);
      return new ModeViewHolder(rootView);
   }

   @Override
   public void onBindViewHolder(@NonNull ModeViewHolder modeViewHolder, @NonNull ACControlMode controlMode) {
      modeViewHolder.titleView.setText(controlMode.name);
      int resId = DrawableUtils.getResourceId(modeViewHolder.itemView.getContext(), controlMode.image);
      modeViewHolder.iconView.setImageResource(resId);
      modeViewHolder.itemView.setTag(controlMode);
      // Only custom IR code modes show the edit tick in selection mode. Every other row has isEdit
      // forced to false and its tick hidden, though the hidden tick still takes up space.
      if (selectionMode) {
         if (ACControlMode.isCustomIrCode(controlMode.key)) {
            modeViewHolder.editCheckView.setVisibility(View.VISIBLE);
            modeViewHolder.editCheckView.setImageResource(controlMode.isEdit?R.mipmap.ac_edit_selected:R.mipmap.ac_edit_unselected);
         } else {
            controlMode.isEdit = false;
            modeViewHolder.editCheckView.setVisibility(View.INVISIBLE);
         }
      } else {
         controlMode.isEdit = false;
         modeViewHolder.editCheckView.setVisibility(View.INVISIBLE);
      }
      // With modesEnabled false, a mode that fails this check is dimmed regardless of
      // clickEnabled. A mode that passes is dimmed only when clickEnabled is false and is
      // otherwise drawn at full opacity.
      if(!modesEnabled && !ACControlMode.isCustomIrCode(controlMode.key,"-4","-2")) {
         modeViewHolder.itemView.setAlpha(0.5f);
      } else {
         if(!clickEnabled) {
            modeViewHolder.itemView.setAlpha(0.5F);
         } else {
            modeViewHolder.itemView.setAlpha(1);
         }
      }
   }



   public class ModeViewHolder extends RecyclerView.ViewHolder {
      public TextView titleView;
      public ImageView iconView;
      public ImageView editCheckView;

      public ModeViewHolder(View view) {
         super(view);
         titleView = view.findViewById(R.id.tv_ctrl_title);
         iconView = view.findViewById(R.id.iv_ctrl_icon);
         editCheckView = view.findViewById(R.id.iv_edit_check);
         // The row's ACControlMode is read back from the tag set in onBindViewHolder, so a tap
         // relies on the row having been bound.
         view.setOnClickListener((View clicked) -> {
            // With clicks disabled, the tap is only tracked and never reaches clickListener.
            if(!clickEnabled) {
               SensorsDataAutoTrackHelper.trackViewOnClick(clicked);
               return;
            }
            if(ControlModeAdapter.this.selectionMode) {
               ACControlMode controlMode = (ACControlMode) clicked.getTag();
               // In selection mode, a tap on a mode that is not custom is swallowed, except for
               // key -6, which is still forwarded. Custom modes are toggled and then forwarded.
               if(!toggleEdit(controlMode) && !controlMode.key.equals("-6")) {
                  SensorsDataAutoTrackHelper.trackViewOnClick(clicked);
                  return;
               }
            }
            clickListener.onClick(clicked);
            SensorsDataAutoTrackHelper.trackViewOnClick(clicked);
         });
      }

      // Toggles the edit mark of a custom IR code mode and keeps the selected list in sync
      private boolean toggleEdit(ACControlMode mode) {
         if (!ACControlMode.isCustomIrCode(mode.key)) {
            return false;
         }
         if (mode != null && ControlModeAdapter.this.selectionMode) {
            mode.isEdit = !mode.isEdit;
            editCheckView.setImageResource(mode.isEdit ? R.mipmap.ac_edit_selected : R.mipmap.ac_edit_unselected);
            boolean found = false;
            // Looks the mode up by key rather than by identity. If it is found and now unticked it
            // is removed; if it is absent and now ticked it is appended; otherwise the list is
            // left unchanged.
            for (Iterator<ACControlMode> it = ControlModeAdapter.this.modes.listIterator(); it.hasNext(); ) {
               ACControlMode ctrl = it.next();
               if (ctrl.key.equals(mode.key)) {
                  found = true;
                  if (!mode.isEdit) {
                     it.remove();
                  }
                  break;
               }
            }
            if (!found && mode.isEdit) {
               ControlModeAdapter.this.modes.add(mode);
            }
            // Returning true lets the click handler forward the tap. False is returned for modes
            // that are not custom and outside selection mode.
            return true;
         }
         return false;
      }

   }


}
