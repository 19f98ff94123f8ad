package androidx.databinding;

/**
 * Entry mapper that DataBindingUtil instantiates by name when it loads. It merges the app's own
 * mapper, which knows the app's layouts, with the mappers of the libraries it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new org.ta.easy.DataBinderMapperImpl());
  }
}
