package androidx.databinding;

/**
 * The mapper that DataBindingUtil creates: it answers through the app module's mapper and the
 * module mappers that one lists.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.dalvafen.eseecloud30.DataBinderMapperImpl());
    }
}
