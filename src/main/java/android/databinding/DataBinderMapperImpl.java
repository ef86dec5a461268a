package android.databinding;

import android.view.View;

import com.brinelor.fanapp.BR;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.databinding.DownloadProgressBinding;
import com.brinelor.fanapp.databinding.NotificationsBinding;
import com.brinelor.fanapp.databinding.PoolTileBinding;
import com.brinelor.fanapp.databinding.QuoteBinding;
import com.brinelor.fanapp.databinding.WebTermsBinding;
import com.brinelor.fanapp.databinding.WinningLineupBinding;

import java.lang.reflect.Field;

/**
 * What the data-binding compiler would generate for this app: DataBindingUtil asks it for the binding class of a
 * layout. Each binding layout (res/layout, processed form) has the root tag "layout/NAME_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final Object[][] LAYOUTS = {
        {"download_progress_layout", R.layout.download_progress_layout},
        {"fragment_brinelor_notifications", R.layout.fragment_brinelor_notifications},
        {"pool_tile", R.layout.pool_tile},
        {"quote", R.layout.quote},
        {"web_terms", R.layout.web_terms},
        {"activity_winning_lineup", R.layout.activity_winning_lineup},
    };

    private static View checkTag(View view, String name) {
        Object tag = view.getTag();
        if (!("layout/" + name + "_0").equals(tag)) {
            throw new IllegalArgumentException("The tag for " + name + " is invalid. Received: " + tag);
        }
        return view;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.download_progress_layout: return new DownloadProgressBinding(component, checkTag(view, "download_progress_layout"));
            case R.layout.fragment_brinelor_notifications: return new NotificationsBinding(component, checkTag(view, "fragment_brinelor_notifications"));
            case R.layout.pool_tile: return new PoolTileBinding(component, checkTag(view, "pool_tile"));
            case R.layout.quote: return new QuoteBinding(component, checkTag(view, "quote"));
            case R.layout.web_terms: return new WebTermsBinding(component, checkTag(view, "web_terms"));
            case R.layout.activity_winning_lineup: return new WinningLineupBinding(component, checkTag(view, "activity_winning_lineup"));
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        for (Object[] layout : LAYOUTS) {
            if (("layout/" + layout[0] + "_0").equals(tag)) {
                return (Integer) layout[1];
            }
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        for (Field field : BR.class.getFields()) {
            try {
                if (field.getInt(null) == id) {
                    return field.getName();
                }
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }
}
