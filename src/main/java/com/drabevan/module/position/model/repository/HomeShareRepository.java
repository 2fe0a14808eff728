/*
 * Wraps each home-sharing request of ShareApi in an RxJava Flowable. Each public method packs its
 * arguments into a small inner function object and hands it to createFlowable from BaseModel. When
 * that function is invoked with a FlowableEmitter, it builds an anonymous NetworkResource bound to
 * that emitter. That NetworkResource fetches through getRemoteData, which gets ShareApi from
 * ApiServiceProvider using this repository as owner, and passes the payload through
 * processResponse unchanged. The inner classes are non-static so getRemoteData can reach
 * HomeShareRepository.this, and only the invite request adds its own error handling.
 */
package com.drabevan.module.position.model.repository;

import com.drabevan.arms.base.viewmodel.BaseModel;
import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.external.http.NetworkResource;
import com.drabevan.module.position.model.entity.request.DeleteShareBody;
import com.drabevan.module.position.model.entity.request.InviteShareBody;
import com.drabevan.module.position.model.entity.request.QueryShareBody;
import com.drabevan.module.position.model.entity.request.ReplyInvitationBody;
import com.drabevan.module.position.model.entity.result.InviteShareEntity;
import com.evririo.aqara.position.share.entity.ShareInfoEntity;

import java.util.HashMap;
import java.util.List;

import javax.inject.Singleton;

import com.drabevan.arms.base.provider.ApiServiceProvider;

import position.api.ShareApi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.Single;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * 家庭分享
 */
@Singleton
public final class HomeShareRepository extends BaseModel {

    @NotNull
    public final Flowable<ApiResponseWithJava<InviteShareEntity>> inviteShare(@NotNull InviteShareBody inviteShareBody) {
        // The body is only captured here; the ShareApi call itself is made later from
        // getRemoteData inside the inner class, not by this method.
        return createFlowable(new InviteShareSubscriber(inviteShareBody));
    }

    @NotNull
    public final Flowable<ApiResponseWithJava<List<ShareInfoEntity>>> queryShare(@NotNull String positionId) {
        // positionId is forwarded as is to ShareApi.queryShares, and the list of ShareInfoEntity
        // comes back unmodified.
        return createFlowable(new ShareListSubscriber(positionId));
    }

    @NotNull
    public final Flowable<ApiResponseWithJava<String>> removeShare(@NotNull String shareId) {
        // A fresh map per call with the single key "shareId" becomes the request body, so
        // removeShare("s1") sends {shareId=s1}.
        HashMap<String, String> body = new HashMap<>();
        body.put("shareId", shareId);
        return createFlowable(new RemoveShareSubscriber(body));
    }

    @NotNull
    public final Flowable<ApiResponseWithJava<String>> remarkRelation(@NotNull String account, @NotNull String remark) {
        // Two entries are sent, so remarkRelation("u1", "Mum") yields {account=u1, remark=Mum};
        // the map is new per call and is held only by its subscriber.
        HashMap<String, String> body = new HashMap<>();
        body.put("account", account);
        body.put("remark", remark);
        return createFlowable(new RemarkRelationSubscriber(body));
    }

    @NotNull
    public final Flowable<ApiResponseWithJava<String>> queryUnreadMessage() {
        // Takes no input; the subscriber calls ShareApi.getUnreadShareCount and hands back its
        // payload as an unparsed String.
        return createFlowable(new UnreadMessageSubscriber());
    }

    @NotNull
    public final Flowable<ApiResponseWithJava<ShareInfoEntity>> queryRelation(@NotNull String account) {
        // Unlike queryShare, the reply here carries a single ShareInfoEntity rather than a list.
        return createFlowable(new QueryRelationSubscriber(account));
    }

    @NotNull
    public final Flowable<ApiResponseWithJava<String>> replyInvitation(@NotNull ReplyInvitationBody replyInvitationBody) {
        return createFlowable(new ReplyInvitationSubscriber(replyInvitationBody));
    }

    @NotNull
    public final Flowable<ApiResponseWithJava<String>> queryShareMessage(@NotNull QueryShareBody queryShareBody) {
        // The message query returns its payload as a raw String, so any parsing falls to the
        // caller.
        return createFlowable(new QueryShareMessageSubscriber(queryShareBody));
    }

    @NotNull
    public final Flowable<ApiResponseWithJava<String>> deleteShareMessage(@NotNull DeleteShareBody deleteShareBody) {
        // Uses ShareApi.removeShareMessage, a different endpoint from removeShare, and takes a
        // DeleteShareBody instead of a shareId map.
        return createFlowable(new DeleteShareMessageSubscriber(deleteShareBody));
    }

    /**
     * 邀请分享
     */
    final class InviteShareSubscriber extends Lambda implements Function1 {
        /**
         * Held for the lifetime of this function object, so every invoke sends this same body.
         */
        @NotNull
        private final InviteShareBody inviteShareBody;

        InviteShareSubscriber(@NotNull InviteShareBody inviteShareBody) {
            // Arity 1 tells Kotlin's Lambda base that invoke takes one argument, matching
            // Function1.
            super(1);
            this.inviteShareBody = inviteShareBody;
        }

        /**
         * Nothing keeps a reference to the new NetworkResource, so the emitter passed to its
         * constructor is its only link to the caller's Flowable.
         */
        public final void subscribe(@NotNull FlowableEmitter<ApiResponseWithJava<InviteShareEntity>> it) {
            new NetworkResource<InviteShareEntity, InviteShareEntity>(it) {

                @Override
                @NotNull
                public Single<ApiResponseWithJava<InviteShareEntity>> getRemoteData() {
                    // ShareApi is looked up with the outer repository as owner, which is why this
                    // class must be an inner, non-static class.
                    return ApiServiceProvider.provide(HomeShareRepository.this, ShareApi.class).inviteShare(inviteShareBody);
                }

                @Override
                public void onFetchFailed(@Nullable String msg, @Nullable Integer code) {
                    // For code 801 the method returns without calling super, so the base failure
                    // handling is skipped for that code alone. A null code or any other code, such
                    // as 500, falls through to super.
                    if (code != null && code.intValue() == 801) {
                        return;
                    }
                    super.onFetchFailed(msg, code);
                }

                @Override
                @NotNull
                public InviteShareEntity processResponse(@NotNull InviteShareEntity result) {
                    // Identity mapping, so the entity from the response is delivered as is.
                    return result;
                }
            };
        }

        @Override
        public Object invoke(Object o) {
            // A raw cast, so an argument that is not a FlowableEmitter throws ClassCastException
            // here before any request is built.
            subscribe((FlowableEmitter) o);
            // Unit.INSTANCE is the value a Kotlin function returning Unit must give back through
            // Function1.
            return Unit.INSTANCE;
        }
    }

    /**
     * 分享列表
     */
    final class ShareListSubscriber extends Lambda implements Function1 {
        @NotNull
        private final String positionId;

        ShareListSubscriber(@NotNull String positionId) {
            super(1);
            this.positionId = positionId;
        }

        public final void subscribe(@NotNull FlowableEmitter<ApiResponseWithJava<List<ShareInfoEntity>>> it) {
            new NetworkResource<List<ShareInfoEntity>, List<ShareInfoEntity>>(it) {

                @Override
                @NotNull
                public Single<ApiResponseWithJava<List<ShareInfoEntity>>> getRemoteData() {
                    // The list reaches processResponse typed, and it is passed through with no
                    // filtering or sorting.
                    return ApiServiceProvider.provide(HomeShareRepository.this, ShareApi.class).queryShares(positionId);
                }

                @Override
                @NotNull
                public List<ShareInfoEntity> processResponse(@NotNull List<ShareInfoEntity> result) {
                    return result;
                }
            };
        }

        @Override
        public Object invoke(Object o) {
            subscribe((FlowableEmitter) o);
            return Unit.INSTANCE;
        }
    }

    /**
     * 删除分享
     */
    final class RemoveShareSubscriber extends Lambda implements Function1 {
        /**
         * The map from removeShare is stored by reference, not copied, so changes to it before
         * invoke would alter the request.
         */
        @NotNull
        private final HashMap<String, String> body;

        RemoveShareSubscriber(@NotNull HashMap<String, String> body) {
            super(1);
            this.body = body;
        }

        public final void subscribe(@NotNull FlowableEmitter<ApiResponseWithJava<String>> it) {
            new NetworkResource<String, String>(it) {

                @Override
                @NotNull
                public Single<ApiResponseWithJava<String>> getRemoteData() {
                    // The whole map is the request body, so adding a key in removeShare adds a
                    // field to the request.
                    return ApiServiceProvider.provide(HomeShareRepository.this, ShareApi.class).removeShare(body);
                }

                @Override
                @NotNull
                public String processResponse(@NotNull String result) {
                    return result;
                }
            };
        }

        @Override
        public Object invoke(Object o) {
            subscribe((FlowableEmitter) o);
            return Unit.INSTANCE;
        }
    }

    /**
     * 备注关系
     */
    final class RemarkRelationSubscriber extends Lambda implements Function1 {
        /**
         * Shares the map built in remarkRelation; both "account" and "remark" are expected to be
         * present.
         */
        @NotNull
        private final HashMap<String, String> body;

        RemarkRelationSubscriber(@NotNull HashMap<String, String> body) {
            super(1);
            this.body = body;
        }

        public final void subscribe(@NotNull FlowableEmitter<ApiResponseWithJava<String>> it) {
            new NetworkResource<String, String>(it) {

                @Override
                @NotNull
                public Single<ApiResponseWithJava<String>> getRemoteData() {
                    return ApiServiceProvider.provide(HomeShareRepository.this, ShareApi.class).remarkRelation(body);
                }

                @Override
                @NotNull
                public String processResponse(@NotNull String result) {
                    return result;
                }
            };
        }

        @Override
        public Object invoke(Object o) {
            subscribe((FlowableEmitter) o);
            return Unit.INSTANCE;
        }
    }

    /**
     * 未读消息
     */
    final class UnreadMessageSubscriber extends Lambda implements Function1 {
        /**
         * No state is captured, so every instance issues the same request.
         */
        UnreadMessageSubscriber() {
            super(1);
        }

        public final void subscribe(@NotNull FlowableEmitter<ApiResponseWithJava<String>> it) {
            new NetworkResource<String, String>(it) {

                @Override
                @NotNull
                public Single<ApiResponseWithJava<String>> getRemoteData() {
                    // The unread count arrives as a String, so callers must convert it to a number
                    // themselves.
                    return ApiServiceProvider.provide(HomeShareRepository.this, ShareApi.class).getUnreadShareCount();
                }

                @Override
                @NotNull
                public String processResponse(@NotNull String result) {
                    return result;
                }
            };
        }

        @Override
        public Object invoke(Object o) {
            subscribe((FlowableEmitter) o);
            return Unit.INSTANCE;
        }
    }

    /**
     * 查询关系
     */
    final class QueryRelationSubscriber extends Lambda implements Function1 {
        @NotNull
        private final String account;

        QueryRelationSubscriber(@NotNull String account) {
            super(1);
            this.account = account;
        }

        public final void subscribe(@NotNull FlowableEmitter<ApiResponseWithJava<ShareInfoEntity>> it) {
            new NetworkResource<ShareInfoEntity, ShareInfoEntity>(it) {

                @Override
                @NotNull
                public Single<ApiResponseWithJava<ShareInfoEntity>> getRemoteData() {
                    // account is passed straight through, so an empty string reaches the endpoint
                    // unchecked.
                    return ApiServiceProvider.provide(HomeShareRepository.this, ShareApi.class).queryRelation(account);
                }

                @Override
                @NotNull
                public ShareInfoEntity processResponse(@NotNull ShareInfoEntity result) {
                    return result;
                }
            };
        }

        @Override
        public Object invoke(Object o) {
            subscribe((FlowableEmitter) o);
            return Unit.INSTANCE;
        }
    }

    /**
     * 回复邀请
     */
    final class ReplyInvitationSubscriber extends Lambda implements Function1 {
        @NotNull
        private final ReplyInvitationBody replyInvitationBody;

        ReplyInvitationSubscriber(@NotNull ReplyInvitationBody replyInvitationBody) {
            super(1);
            this.replyInvitationBody = replyInvitationBody;
        }

        public final void subscribe(@NotNull FlowableEmitter<ApiResponseWithJava<String>> it) {
            new NetworkResource<String, String>(it) {

                @Override
                @NotNull
                public Single<ApiResponseWithJava<String>> getRemoteData() {
                    // Unlike the invite request, failures here use the base NetworkResource
                    // handling for every code.
                    return ApiServiceProvider.provide(HomeShareRepository.this, ShareApi.class).replyInvitation(replyInvitationBody);
                }

                @Override
                @NotNull
                public String processResponse(@NotNull String result) {
                    return result;
                }
            };
        }

        @Override
        public Object invoke(Object o) {
            subscribe((FlowableEmitter) o);
            return Unit.INSTANCE;
        }
    }

    /**
     * 查询家庭分享消息
     */
    final class QueryShareMessageSubscriber extends Lambda implements Function1 {
        @NotNull
        private final QueryShareBody queryShareBody;

        QueryShareMessageSubscriber(@NotNull QueryShareBody queryShareBody) {
            super(1);
            this.queryShareBody = queryShareBody;
        }

        public final void subscribe(@NotNull FlowableEmitter<ApiResponseWithJava<String>> it) {
            new NetworkResource<String, String>(it) {

                @Override
                @NotNull
                public Single<ApiResponseWithJava<String>> getRemoteData() {
                    // The QueryShareBody is sent as built by the caller; this class adds no paging
                    // or defaults.
                    return ApiServiceProvider.provide(HomeShareRepository.this, ShareApi.class).queryShareMessages(queryShareBody);
                }

                @Override
                @NotNull
                public String processResponse(@NotNull String result) {
                    return result;
                }
            };
        }

        @Override
        public Object invoke(Object o) {
            subscribe((FlowableEmitter) o);
            return Unit.INSTANCE;
        }
    }

    /**
     * 删除家庭分享消息
     */
    final class DeleteShareMessageSubscriber extends Lambda implements Function1 {
        @NotNull
        private final DeleteShareBody deleteShareBody;

        DeleteShareMessageSubscriber(@NotNull DeleteShareBody deleteShareBody) {
            super(1);
            this.deleteShareBody = deleteShareBody;
        }

        public final void subscribe(@NotNull FlowableEmitter<ApiResponseWithJava<String>> it) {
            new NetworkResource<String, String>(it) {

                @Override
                @NotNull
                public Single<ApiResponseWithJava<String>> getRemoteData() {
                    // The reply is a String passed through unchanged, so callers judge success
                    // from the ApiResponseWithJava wrapper.
                    return ApiServiceProvider.provide(HomeShareRepository.this, ShareApi.class).removeShareMessage(deleteShareBody);
                }

                @Override
                @NotNull
                public String processResponse(@NotNull String result) {
                    return result;
                }
            };
        }

        @Override
        public Object invoke(Object o) {
            // Same bridge as the other subscribers: the emitter handed in by createFlowable drives
            // this NetworkResource.
            subscribe((FlowableEmitter) o);
            return Unit.INSTANCE;
        }
    }
}
