// Stand-in for the data binding compiler's app-level mapper: merges the app module's mapper and everything it depends on.
package android.databinding;

class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.brimevex.mall.DataBinderMapperImpl());
    }
}
