package com.lannoren.appmakerstorenative.data.entity.rpc;

/** API body or return type; no screen reads its fields. */
public class JsonRpcResponse {
}
