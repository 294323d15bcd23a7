/*
 * Maps layout ids and view tags to data-binding classes for the app's single data-binding layout,
 * and gives the runtime three other mappers to consult for layouts it doesn't know. getLayoutId
 * turns a tag string into a layout id through LayoutIdMap, and getDataBinder then uses that id to
 * pick a binding. Both tables must hold the same id for the pair to work. convertBrIdToString
 * turns binding-variable ids back into names.
 */
package hr.dortera.android.free;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("unchecked")
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The one data-binding layout of the app, row_licenses (2131558752); get returns 0 for any other
   * layout, so the tag checks below skip it and both getDataBinder overloads return null for it.
   */
  private static final SparseIntArray viewTagFlags = new SparseIntArray(1);

  static {
    viewTagFlags.put(2131558752, 1);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Builds fresh mapper instances on every call; the capacity of 3 matches the three entries
    // added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.calldorado.optin.DataBinderMapperImpl());
    result.add(new com.calldorado.sdk.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Example: getLayoutId("layout/row_licenses_0") gives 2131558752, which is flagged here. The
    // view's tag must then equal that same string: an untagged view throws RuntimeException, and a
    // differently tagged one throws IllegalArgumentException.
    if (viewTagFlags.get(layoutId) > 0) {
      if(view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/row_licenses_0".equals(view.getTag())) {
        return new callidentifier.record.voice.databinding.RowLicensesBindingImpl(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for row_licenses is invalid. Received: " + view.getTag());
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same value as an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdMap.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if (views == null || views.length == 0) {
      return null;
    }
    // Only views[0] is checked and no binding is built from an array, so this overload returns
    // null whenever it doesn't throw.
    if (viewTagFlags.get(layoutId) > 0) {
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is mapped, to "_all"; any other id gives null.
    String tmpVal = BrIdMap.brNames.get(localId);
    return tmpVal;
  }

  private abstract static class BrIdMap {
    static final SparseArray<String> brNames = new SparseArray<String>(1);

    static {
      brNames.put(0, "_all");
    }
  }

  private abstract static class LayoutIdMap {
    static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(1);

    static {
      layoutIds.put("layout/row_licenses_0", 2131558752);
    }
  }
}
