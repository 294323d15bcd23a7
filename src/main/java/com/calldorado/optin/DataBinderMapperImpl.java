package com.calldorado.optin;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calldorado.optin.databinding.CpraLimitDataBindingGImpl;
import com.calldorado.optin.databinding.CpraLimitDataBindingImpl;
import com.calldorado.optin.databinding.OptinPermissionsBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Data-binding mapper for the opt-in layouts: cpra_limit_data and g bind to CpraLimitDataBinding,
 * optin_permissions_page to OptinPermissionsBinding. The layouts carry no binding tags, so the
 * binding is chosen by layout id alone; any other layout gives null.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    if (layoutId == R.layout.cpra_limit_data) {
      return new CpraLimitDataBindingImpl(bindingComponent, view);
    }
    if (layoutId == R.layout.g) {
      return new CpraLimitDataBindingGImpl(bindingComponent, view);
    }
    if (layoutId == R.layout.optin_permissions_page) {
      return new OptinPermissionsBindingImpl(bindingComponent, view);
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // None of these layouts has a merge root, so a single root view is always bound.
    if (views == null || views.length != 1) {
      return null;
    }
    return getDataBinder(bindingComponent, views[0], layoutId);
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdMap.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return BrIdMap.brNames.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    return new ArrayList<DataBinderMapper>(0);
  }

  private abstract static class BrIdMap {
    static final SparseArray<String> brNames = new SparseArray<String>(1);

    static {
      brNames.put(0, "_all");
    }
  }

  private abstract static class LayoutIdMap {
    static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(3);

    static {
      layoutIds.put("layout/cpra_limit_data_0", R.layout.cpra_limit_data);
      layoutIds.put("layout/g_0", R.layout.g);
      layoutIds.put("layout/optin_permissions_page_0", R.layout.optin_permissions_page);
    }
  }
}
