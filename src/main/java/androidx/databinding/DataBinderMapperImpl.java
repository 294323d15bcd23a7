package androidx.databinding;

/**
 * The app's root data-binding mapper, which the data-binding compiler generates per app (it is not in
 * databinding-runtime); DataBindingUtil loads it under this name. It merges the module mappers and the
 * mappers they depend on. The app module's mapper (hr.dortera.android.free.DataBinderMapperImpl, which
 * depends on the opt-in and SDK mappers) is added here too once hr/** is in the build.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.calldorado.optin.DataBinderMapperImpl());
  }
}
