package com.lannoren.appmakerstorenative.data.network;

/**
 * A request that AppSpiceManager runs off the main thread against the started LannorenApi.
 */
public abstract class BaseRequest<T> {
    public abstract T loadDataFromNetwork(LannorenApi api) throws Exception;
}
