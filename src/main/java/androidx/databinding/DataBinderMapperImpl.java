// Written as the data binding generator would (the build has no Android Gradle plugin to generate it).
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    // Adds the other DataBinderMapperImpl, so the merged mapper can look up the bindings for its
    // layouts.
    addMapper(new com.quadetec.nscloud.DataBinderMapperImpl());
  }
}
