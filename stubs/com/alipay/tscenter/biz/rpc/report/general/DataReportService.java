package com.alipay.tscenter.biz.rpc.report.general;

/** Stand-in for an RPC service interface of the mobile RPC library (not on Maven Central). */
public interface DataReportService {
}
