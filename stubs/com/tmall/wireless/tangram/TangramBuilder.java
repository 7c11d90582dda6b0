// Stand-in for Tangram (tmall): registers the cell types (cell class and view, or just a view class) and builds
// the engine.
package com.tmall.wireless.tangram;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.viewcreator.ViewHolderCreator;
import com.tmall.wireless.tangram.util.IInnerImageSetter;
import com.tmall.wireless.tangram.util.ImageUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class TangramBuilder {
    private static boolean printLog;

    /** Sets how cells load images. */
    public static void init(Context context, IInnerImageSetter imageSetter, Class<? extends ImageView> imageClazz) {
        ImageUtils.setImageSetter(imageSetter);
    }

    public static boolean isPrintLog() {
        return printLog;
    }

    public static InnerBuilder newInnerBuilder(Context context) {
        return new InnerBuilder(context);
    }

    /** What one registered type makes: a cell of cellClass whose view comes from creator or from viewClass. */
    static final class CellType {
        final Class<? extends BaseCell> cellClass;
        final ViewHolderCreator creator;
        final Class<? extends View> viewClass;

        CellType(Class<? extends BaseCell> cellClass, ViewHolderCreator creator, Class<? extends View> viewClass) {
            this.cellClass = cellClass;
            this.creator = creator;
            this.viewClass = viewClass;
        }
    }

    public static final class InnerBuilder {
        private final Context context;
        private final Map<String, CellType> types = new LinkedHashMap<>();

        InnerBuilder(Context context) {
            this.context = context;
        }

        public void registerCell(String type, Class<? extends BaseCell> cellClz, ViewHolderCreator creator) {
            types.put(type, new CellType(cellClz, creator, null));
        }

        public <V extends View> void registerCell(String type, Class<V> viewClz) {
            types.put(type, new CellType(BaseCell.class, null, viewClz));
        }

        public TangramEngine build() {
            return new TangramEngine(context, types);
        }
    }
}
