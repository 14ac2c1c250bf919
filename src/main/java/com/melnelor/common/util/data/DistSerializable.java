package com.melnelor.common.util.data;

import java.io.Serializable;

/**
 * 可在服务间传输的对象
 */
public interface DistSerializable extends Serializable {

}
