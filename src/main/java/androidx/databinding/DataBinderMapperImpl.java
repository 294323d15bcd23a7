package androidx.databinding;

/**
 * The app's root data-binding mapper, which the data-binding compiler generates per app and
 * DataBindingUtil creates by this name. It hands over to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new hr.dortera.android.free.DataBinderMapperImpl());
  }
}
