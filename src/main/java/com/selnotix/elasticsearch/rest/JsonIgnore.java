package com.selnotix.elasticsearch.rest;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * <p>
 * 描述: 用于标识需要进行Json转换的实体, 所有需要Json转换的实体都需要实现该接口 <br>
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public  interface JsonIgnore {

}
