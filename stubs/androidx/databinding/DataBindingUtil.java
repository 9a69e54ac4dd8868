// Stand-in for the androidx.databinding runtime, which no registry serves here.
package androidx.databinding;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Makes the binding of a layout: layout "item_rv_x" is bound by
 * flc.ast.databinding.ItemRvXBindingImpl, as the generated mapper would do.
 */
public class DataBindingUtil {
    private static final String PACKAGE = "flc.ast.databinding.";

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToParent) {
        View root = inflater.inflate(layoutId, parent, false);
        T binding = (T) create(inflater.getContext(), layoutId, root);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return binding;
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        T binding = inflate(activity.getLayoutInflater(), layoutId, null, false);
        activity.setContentView(binding.getRoot());
        return binding;
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T getBinding(View view) {
        return (T) ViewDataBinding.BINDINGS.get(view);
    }

    /** The binding made for this root, or a new one when the root carries a "layout/name_0" tag. */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bind(View root) {
        // A root with no recorded binding and no "layout/" string tag gives null in this stub,
        // whereas the library's DataBindingUtil.bind throws IllegalArgumentException.
        ViewDataBinding binding = ViewDataBinding.BINDINGS.get(root);
        if (binding == null && root.getTag() instanceof String && ((String) root.getTag()).startsWith("layout/")) {
            String tag = (String) root.getTag();
            String name = tag.substring(7, tag.lastIndexOf('_'));
            binding = create(className(name), root);
        }
        return (T) binding;
    }

    private static ViewDataBinding create(Context context, int layoutId, View root) {
        return create(className(context.getResources().getResourceEntryName(layoutId)), root);
    }

    private static String className(String layoutName) {
        StringBuilder name = new StringBuilder(PACKAGE);
        for (String part : layoutName.split("_")) {
            if (!part.isEmpty()) {
                name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        return name.append("BindingImpl").toString();
    }

    private static ViewDataBinding create(String className, View root) {
        try {
            return (ViewDataBinding) Class.forName(className)
                    .getConstructor(DataBindingComponent.class, View.class).newInstance(null, root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no binding " + className, e);
        }
    }
}
