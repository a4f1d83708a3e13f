/*
 * Adds one mapper, the app module's, to the merged set. DataBindingUtil then asks that set for the
 * binding of each of this app's layouts.
 */
package androidx.databinding;

/**
 * Joins the app module's mapper, and through it the libraries' mappers, to DataBindingUtil.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new org.prilelix.managedsettings.DataBinderMapperImpl());
  }
}
