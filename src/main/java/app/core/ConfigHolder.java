package app.core;

/** ZK 提供者接口 */
public interface ConfigHolder {
  /** 返回当前 ZK 实例。 */
  ZK config();
}
