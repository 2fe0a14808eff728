/*
 * Renders each action-execution history entry as a row in a multitype list. onCreateViewHolder
 * inflates the row layout and attaches the one shared click listener. The ViewHolder constructor
 * binds its views through Butter Knife. onBindViewHolder then delegates to ViewHolder.bind. That
 * method stores the entry as the row view's tag so the listener can tell which entry was clicked,
 * toggles the separator, picks a success or failure icon, and fills the two text lines.
 */
package com.evririo.aqara.ifttt.morescenespage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evririo.aqara.R;
import com.evririo.aqara.ifttt.bean.SceneDetailEntity;

import me.drakeet.multitype.ItemViewBinder;

import org.jetbrains.anko.Sdk27PropertiesKt;
import org.jetbrains.annotations.NotNull;

public final class SceneDetailItemViewBinder extends ItemViewBinder<SceneDetailEntity.ActionExecuteHistoryListBean, SceneDetailItemViewBinder.ViewHolder> {
    /**
     * A single listener is set on every row, so it tells rows apart only by the entry stored in
     * the clicked view's tag.
     */
    @NotNull
    public final View.OnClickListener onItemClickListener;
    
    public SceneDetailItemViewBinder(@NotNull View.OnClickListener onItemClickListener) {
        super();
        this.onItemClickListener = onItemClickListener;
    }
    
    @NotNull
    public final View.OnClickListener getOnItemClickListener() {
        return onItemClickListener;
    }
    
    @Override
    public void onBindViewHolder(@NotNull ViewHolder p0, @NotNull SceneDetailEntity.ActionExecuteHistoryListBean p1) {
        p0.bind(p1);
    }
    
    @Override
    @NotNull
    public ViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView itself adds the row to the parent.
        View view = inflater.inflate(R.layout.scene_detail_item_layout, parent, false);
        view.setOnClickListener(onItemClickListener);
        return new ViewHolder(view);
    }
    
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_detail_content)
        @NotNull
        public TextView detailContentView;
        @BindView(R.id.tv_detail_desc)
        @NotNull
        public TextView detailDescView;
        @BindView(R.id.iv_scene_exec_icon)
        @NotNull
        public ImageView sceneExecIcon;
        @BindView(R.id.space_line_view)
        @NotNull
        public View spaceLineView;
        
        public ViewHolder(@NotNull View itemView) {
            super(itemView);
            // ButterKnife.bind locates the generated ViewHolder_ViewBinding for this class, which
            // throws if any bound id is missing from itemView.
            ButterKnife.bind(this, itemView);
        }
        
        @NotNull
        public final View getSpaceLineView() {
            return spaceLineView;
        }
        
        public final void setSpaceLineView(@NotNull View p0) {
            this.spaceLineView = p0;
        }
        
        @NotNull
        public final TextView getDetailContentView() {
            return detailContentView;
        }
        
        public final void setDetailContentView(@NotNull TextView p0) {
            this.detailContentView = p0;
        }
        
        @NotNull
        public final TextView getDetailDescView() {
            return detailDescView;
        }
        
        public final void setDetailDescView(@NotNull TextView p0) {
            this.detailDescView = p0;
        }
        
        @NotNull
        public final ImageView getSceneExecIcon() {
            return sceneExecIcon;
        }
        
        public final void setSceneExecIcon(@NotNull ImageView p0) {
            this.sceneExecIcon = p0;
        }
        
        public final void bind(@NotNull SceneDetailEntity.ActionExecuteHistoryListBean actionExecuteBean) {
            // The tag is reset on every bind because holders are recycled across entries.
            // Otherwise a click could report the entry the row showed earlier.
            itemView.setTag(actionExecuteBean);
            // Only the value 1 shows the separator. Every other value, including 0, hides it with
            // GONE so it takes no space.
            if (actionExecuteBean.getIsSecondTop() == 1) {
                spaceLineView.setVisibility(View.VISIBLE);
            } else {
                spaceLineView.setVisibility(View.GONE);
            }
            // results 0, 10 and 20 are shown as success
            int executeResult = actionExecuteBean.getExecuteResult();
            // For example, a result of 5 falls into this branch and shows the failure icon.
            if (executeResult != 0 && executeResult != 10 && executeResult != 20) {
                Sdk27PropertiesKt.setImageResource(sceneExecIcon, R.mipmap.scene_fail);
            } else {
                Sdk27PropertiesKt.setImageResource(sceneExecIcon, R.mipmap.scene_success);
            }
            detailContentView.setText(actionExecuteBean.getActionName());
            CharSequence roomName = actionExecuteBean.getRoomName();
            // A null or empty room name shows the subject alone. Room "Kitchen" with subject
            // "Lamp" gives "Kitchen | Lamp".
            if (roomName == null || roomName.length() == 0) {
                detailDescView.setText(actionExecuteBean.getSubjectName());
            } else {
                detailDescView.setText(actionExecuteBean.getRoomName() + " | " + actionExecuteBean.getSubjectName());
            }
        }
    }
}
