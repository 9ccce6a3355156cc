/*
 * Binder interface for the measurement calls. MeasurementServiceStub maps each incoming
 * transaction id to one of these methods and unparcels the arguments in parameter order. So
 * changing a parameter list here means changing the matching case there and the order in which the
 * caller writes them.
 */
package com.google.android.gms.internal.measurement;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Service that handles app measurement calls.
 */
public interface MeasurementService extends IInterface {
  void registerApp(ClientInfo clientInfo) throws RemoteException;
  void endSession(ClientInfo clientInfo) throws RemoteException;
  List<UserAttribute> queryUserProperties(String packageName, String propertyName,
      boolean includeInternal, ClientInfo clientInfo) throws RemoteException;
  void logEvent(AppEvent event, ClientInfo clientInfo) throws RemoteException;
  String getAppInstanceId(ClientInfo clientInfo) throws RemoteException;
  void setConditionalUserProperty(ConditionalUserProperty conditionalUserProperty,
      ClientInfo clientInfo) throws RemoteException;
  /**
   * Transaction 5: the two strings follow the event in this order, and no ClientInfo is passed.
   */
  void logEventForApp(AppEvent event, String appName, String serverName) throws RemoteException;
  void setUserProperty(UserAttribute userAttribute, ClientInfo clientInfo) throws RemoteException;
  /**
   * Transaction 9: the returned array is written to the reply after the no-exception header.
   */
  byte[] computeEventBytes(AppEvent event, String packageName) throws RemoteException;
  List<UserAttribute> getUserProperties(ClientInfo clientInfo, boolean includeInternal)
      throws RemoteException;
  void recordTimestampedEvent(long eventTime, String origin, String name, String params)
      throws RemoteException;
  List<ConditionalUserProperty> queryConditionalProperties(String origin, String namePrefix,
      String packageName) throws RemoteException;
  /**
   * Transaction 15. Like transaction 17, it takes no ClientInfo.
   */
  List<UserAttribute> getUserPropertiesByName(String packageName, String origin, String name,
      boolean includeInternal) throws RemoteException;
  /**
   * Transaction 13: the only call that takes a ConditionalUserProperty without a ClientInfo.
   */
  void clearConditionalUserProperty(ConditionalUserProperty property) throws RemoteException;
  void beginSession(ClientInfo clientInfo) throws RemoteException;
  List<ConditionalUserProperty> getConditionalUserProperties(String packageName,
      String namePrefix, ClientInfo clientInfo) throws RemoteException;
}
