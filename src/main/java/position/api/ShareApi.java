/*
 * Invitations are sent and answered with typed bodies. Share removal and relation remarks post
 * plain string maps, and lookups pass query parameters. Unread counts and share messages come back
 * as raw String payloads for the caller to parse.
 */
package position.api;

import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.module.position.model.entity.request.DeleteShareBody;
import com.drabevan.module.position.model.entity.request.InviteShareBody;
import com.drabevan.module.position.model.entity.request.QueryShareBody;
import com.drabevan.module.position.model.entity.request.ReplyInvitationBody;
import com.drabevan.module.position.model.entity.result.InviteShareEntity;
import com.evririo.aqara.position.share.entity.ShareInfoEntity;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import io.reactivex.Single;

/**
 * Endpoints for sharing positions with other accounts and for the related share messages and user
 * relations. Each call returns a Single that wraps the server response.
 */
public interface ShareApi {
 /**
  * Only this call decodes its payload into a dedicated invite result type.
  */
 @POST("app/v1.0/lumi/position/share/invite")
 @NotNull
 Single<ApiResponseWithJava<InviteShareEntity>> inviteShare(@NotNull @Body InviteShareBody body);

 @POST("app/v1.0/lumi/position/share/invite/reply")
 @NotNull
 Single<ApiResponseWithJava<String>> replyInvitation(@NotNull @Body ReplyInvitationBody body);

 @POST("app/v1.0/lumi/position/share/remove")
 @NotNull
 Single<ApiResponseWithJava<String>> removeShare(@NotNull @Body Map<String, String> body);

 @GET("app/v1.0/lumi/position/share/query")
 @NotNull
 Single<ApiResponseWithJava<List<ShareInfoEntity>>> queryShares(
  @Query("positionId") @NotNull String positionId);

 /**
  * Takes no parameters, and the count arrives as a String that the caller must parse.
  */
 @GET("app/v1.0/lumi/position/share/message/unread/count")
 @NotNull
 Single<ApiResponseWithJava<String>> getUnreadShareCount();

 /**
  * Sent as a POST, so the query filter travels in the body instead of the URL.
  */
 @POST("app/v1.0/lumi/position/share/message/query")
 @NotNull
 Single<ApiResponseWithJava<String>> queryShareMessages(@NotNull @Body QueryShareBody body);

 @POST("app/v1.0/lumi/position/share/message/remove")
 @NotNull
 Single<ApiResponseWithJava<String>> removeShareMessage(@NotNull @Body DeleteShareBody body);

 /**
  * Returns a single ShareInfoEntity for one account, the same type that queryShares returns for
  * each list item.
  */
 @GET("app/v1.0/lumi/user/relation/query")
 @NotNull
 Single<ApiResponseWithJava<ShareInfoEntity>> queryRelation(
  @Query("account") @NotNull String account);

 @POST("app/v1.0/lumi/user/relation/remark")
 @NotNull
 Single<ApiResponseWithJava<String>> remarkRelation(@NotNull @Body Map<String, String> body);
}
