/*
 * Retrofit declarations of GET requests against the relative wfs path. Each method turns its
 * arguments into query parameters and parses the JSON reply into its own model type. Route lists,
 * complete routes with geometry, a single route, route detail with graph data, POI detail and name
 * search all share this one endpoint. They differ only in the parameters they send and the model
 * they expect back.
 */
package at.vao.radlkarte.data.source.remote.wfs;

import at.vao.radlkarte.data.source.remote.rest.PoiListEntity;
import at.vao.radlkarte.data.source.remote.wfs.RouteApiConstants.Param;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RouteApi {

  @GET(RouteApiConstants.Methods.WFS)
  Call<RouteListEntity> getRoutes(
      @Query(Param.TYPENAME) String typeName,
      @Query(Param.SORT_BY) String sortBy,
      @Query(Param.VIEW_PARAMS) String viewParams,
      @Query(Param.PAGING_INDEX) Integer pageIndex,
      @Query(Param.PAGE_SIZE) Integer pageSize,
      @Query(Param.FILTER) String filter,
      @Query(Param.PROPERTY_NAME) String propertyName
  );

  @GET(RouteApiConstants.Methods.WFS)
  Call<RouteCompleteListEntity> getRoutesComplete(
      @Query(Param.TYPENAME) String typeName,
      @Query(Param.SORT_BY) String sortBy,
      @Query(Param.PAGING_INDEX) Integer pageIndex,
      @Query(Param.PAGE_SIZE) Integer pageSize,
      @Query(Param.FILTER) String filter
  );

  /**
   * Takes the same parameters as getRouteDetail and differs only in the model the reply is parsed
   * into, so the typeName passed must fit RouteListEntity.
   */
  @GET(RouteApiConstants.Methods.WFS)
  Call<RouteListEntity> getRoute(
      @Query(Param.TYPENAME) String typeName,
      @Query(Param.FILTER) String filter
  );

  @GET(RouteApiConstants.Methods.WFS)
  Call<RouteGraphDataEntity> getRouteDetail(
      @Query(Param.TYPENAME) String typeName,
      @Query(Param.FILTER) String filter
  );

  @GET(RouteApiConstants.Methods.WFS)
  Call<PoiListEntity> getPoiDetail(
      @Query(Param.TYPENAME) String typeName,
      @Query(Param.FILTER) String filter
  );

  @GET(RouteApiConstants.Methods.WFS)
  Call<RouteListEntity> searchRoutesByName(
      @Query(Param.TYPENAME) String typeName,
      @Query(Param.SORT_BY) String sortBy,
      @Query(Param.FILTER) String filter
  );

}
