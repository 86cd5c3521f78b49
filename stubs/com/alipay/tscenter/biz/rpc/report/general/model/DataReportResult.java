package com.alipay.tscenter.biz.rpc.report.general.model;

/** Stand-in for a result model of the mobile RPC library (not on Maven Central). */
public class DataReportResult {
}
