package app.module.core.service.edit;

import com.drabevan.module.camera.lg.entity.BlockDetailEntity;

import java.util.List;

/**
 * The services picked for the home page in the service picker: type 1 replaces the control
 * blocks, any other type the info blocks.
 */
public class EditServiceListEvent {

    public final int type;
    public final List<BlockDetailEntity> entities;

    public EditServiceListEvent(int type, List<BlockDetailEntity> entities) {
        this.type = type;
        this.entities = entities;
    }

    public int getType() {
        return type;
    }

    public List<BlockDetailEntity> getEntities() {
        return entities;
    }
}
