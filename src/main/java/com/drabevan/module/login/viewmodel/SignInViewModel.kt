/*
 * Exposes the sign-in screen's network results as LiveData for the UI to observe. Each public call
 * gets a Flow from SignInRepository, then a private helper collects that Flow in viewModelScope.
 * The auth-code response goes into signInResultLiveData, and the apiData of the three string
 * queries goes into three separate LiveData fields. Both repositories are created lazily on first
 * access.
 */
package com.drabevan.module.login.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.module.login.model.entity.result.SignInResult
import com.drabevan.module.login.model.repository.SignInRepository
import com.drabevan.module.login.model.repository.UserInfoRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import okhttp3.RequestBody

/**
 * desc : viewmodel-注册登录
 */
class SignInViewModel : BaseViewModel() {
    /**
     * 提供SignInRepository单例
     */
    private val repository by lazy { SignInRepository() }
    /**
     * 提供UserInfoRepository单例
     */
    private val userInfoRepository by lazy { UserInfoRepository() }
    /**
     * 注册、登录结果保存单例
     */
    val signInResultLiveData by lazy { MutableLiveData<ApiResponseWithJava<SignInResult>>() }
    /**
     * 第一个字符缓存
     */
    val firstStringLiveData by lazy { MutableLiveData<String>() }
    /**
     * 中间字符缓存
     */
    val secondStringLiveData by lazy { MutableLiveData<String>() }
    /**
     * 后一个字符缓存
     */
    val thirdStringLiveData by lazy { MutableLiveData<String>() }

    /**
     * 发送验证码
     */
    fun sendMessageAuthCodeResult(requestBody: RequestBody?) {
        // The outer coroutine only obtains the Flow; collection runs in a second coroutine, and
        // both are cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            emitSourceTwo(repository.sendMessageAuthCode(requestBody))
        }
    }

    /**
     * 收集接口返回数据，结束加载状态并保存结果
     */
    private fun emitSourceTwo(flow: Flow<ApiResponseWithJava<SignInResult>>) {
        viewModelScope.launch {
            // viewModelScope runs on the main dispatcher, so setting LiveData.value directly
            // inside collect is allowed.
            flow.collect {
                // isLoading belongs to BaseViewModel and is set back to false on every emitted
                // response, not only the first.
                isLoading.value = false
                signInResultLiveData.value = it
            }
        }
    }

    fun resetSignInResultLiveData() {
        // LiveData hands its latest value to any new observer, so overwriting it stops a
        // reattached observer from receiving the previous response again.
        signInResultLiveData.value = ApiResponseWithJava.Companion.resetEntity()
    }

    /**
     * 查询第一个字符
     */
    fun queryFirstString(encryptString: String) {
        viewModelScope.launch {
            emitSourceThree(repository.queryFirstString(encryptString))
        }
    }

    /**
     * 查询中间字符
     */
    fun querySecondString(encryptString: String) {
        viewModelScope.launch {
            emitSourceFour(repository.querySecondString(encryptString))
        }
    }

    /**
     * 查询后一个字符
     */
    fun queryThirdString(encryptString: String) {
        viewModelScope.launch {
            emitSourceFive(repository.queryThirdString(encryptString))
        }
    }

    /**
     * 获取第一个字符,并缓存
     */
    private fun emitSourceThree(flow: Flow<ApiResponseWithJava<String>>) {
        viewModelScope.launch {
            flow.collect {
                // Only apiData is kept, and each emission replaces the previous value.
                firstStringLiveData.value = it.apiData
            }
        }
    }

    /**
     * 获取中间字符,并缓存
     */
    private fun emitSourceFour(flow: Flow<ApiResponseWithJava<String>>) {
        viewModelScope.launch {
            flow.collect {
                // Same pattern as the first string: apiData only, with the latest emission
                // winning.
                secondStringLiveData.value = it.apiData
            }
        }
    }

    /**
     * 获取后一个字符,并缓存
     */
    private fun emitSourceFive(flow: Flow<ApiResponseWithJava<String>>) {
        viewModelScope.launch {
            flow.collect {
                // Same pattern for the third string.
                thirdStringLiveData.value = it.apiData
            }
        }
    }
}
