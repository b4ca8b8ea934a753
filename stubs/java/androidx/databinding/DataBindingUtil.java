// Stand-in for the data-binding runtime's androidx.databinding.DataBindingUtil: bind(View) returns the binding
// kept with an inflated root, or creates it through the app module's mapper from the root's "layout/<name>_0" tag.
package androidx.databinding;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DataBindingUtil {
    private static DataBinderMapper sMapper;

    private DataBindingUtil() {
    }

    /**
     * Returns the binding of an inflated binding-layout root. The first call for a root creates the binding
     * (which maps the tagged views and keeps itself with the root); later calls return that same binding.
     *
     * @throws IllegalArgumentException if the view is not the root of a binding layout
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bind(@NonNull View root) {
        ViewDataBinding binding = ViewDataBinding.getBinding(root);
        if (binding != null) {
            return (T) binding;
        }
        Object tagObj = root.getTag();
        if (!(tagObj instanceof String)) {
            throw new IllegalArgumentException("View is not a binding layout");
        }
        DataBinderMapper mapper = getMapper(root.getContext());
        int layoutId = mapper.getLayoutId((String) tagObj);
        if (layoutId == 0) {
            throw new IllegalArgumentException("View is not a binding layout. Tag: " + tagObj);
        }
        return (T) mapper.getDataBinder(null, root, layoutId);
    }

    /**
     * The real runtime instantiates the compiler-generated androidx.databinding.DataBinderMapperImpl, which
     * merges the module mappers named "<module package>.DataBinderMapperImpl". The app is a single module whose
     * package is its application package, so its mapper is loaded by that name.
     */
    private static synchronized DataBinderMapper getMapper(Context context) {
        if (sMapper == null) {
            String name = context.getPackageName() + ".DataBinderMapperImpl";
            try {
                sMapper = (DataBinderMapper) Class.forName(name).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No data binding mapper " + name, e);
            }
        }
        return sMapper;
    }
}
