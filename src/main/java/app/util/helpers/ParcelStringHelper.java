package app.util.helpers;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.support.v7.widget.RecyclerView;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.zzbae;
import com.google.android.gms.internal.ads.zzbuy;
import com.google.android.gms.internal.ads.zzdtn;
import com.google.android.gms.internal.ads.zzfm;
import com.google.android.gms.internal.ads.zzfo;

import java.util.concurrent.Executor;

public class ParcelStringHelper {

 /**
  * String.valueOf turns null into "null", so lengthPlus(null, 3) returns 7 instead of throwing.
  */
 public static int lengthPlus(Object object, int extra) {
  return String.valueOf(object).length() + extra;
 }

 /**
  * The returned exception carries neither str nor th; they only reach zzbae.zzc, and the caller
  * must throw the result itself.
  */
 public static  RemoteException remoteExceptionFrom(String str, Throwable th) {
  zzbae.zzc(str, th);
  return new RemoteException();
 }

 /**
  * Recycles the parcel after reading one binder from it, so the caller must not touch in
  * afterwards.
  */
 public static IObjectWrapper readObjectWrapper(Parcel in) {
  IObjectWrapper asInterface = IObjectWrapper.Stub.asInterface(in.readStrongBinder());
  in.recycle();
  return asInterface;
 }

 public static  zzbuy newTrackedFuture(Object fin, Executor executor, String local) {
  zzbuy<Object> future = new zzbuy<Object>(fin, executor);
  zzdtn.zza(future, local);
  return future;
 }

 /**
  * The int sets the builder's initial capacity and is not appended: concatWithInt(16, "a", 2)
  * gives "a2". A negative capacity throws.
  */
 public static String concatWithInt(int key, String path1, int retry) {
  return new StringBuilder(key).append(path1).append(retry).toString();
 }

 public static String concatMixed(int key, String pkg, int version, String localString, int val) {
  return new StringBuilder(key).append(pkg).append(version).append(localString).append(val).toString();
 }

 public static String concatTwo(int length, String rowRaw, String tableName) {
  return new StringBuilder(length).append(rowRaw).append(tableName).toString();
 }

 public static String concatThree(int transitionSize, String prefix, String transitionName, String isTransition) {
  return new StringBuilder(transitionSize).append(prefix).append(transitionName).append(isTransition).toString();
 }

 /**
  * Appends to and keeps mutating the caller's builder; the returned string includes whatever it
  * already held.
  */
 public static String appendExceptionLabel(RecyclerView row, StringBuilder tempbuff) {
  tempbuff.append(row.exceptionLabel());
  return tempbuff.toString();
 }

 public static String joinWithObject(String staticRange, Object appVersion, String bindingFileName) {
  return staticRange + appVersion + bindingFileName;
 }
 public static String concatStrings(String op, String monotonic) {
  return op + monotonic;
 }

 public static String appendBoth(StringBuilder stringBuilder, String prologue, String extras) {
  stringBuilder.append(prologue);
  stringBuilder.append(extras);
  return stringBuilder.toString();
 }

 public static StringBuilder newBuilderWithFour(int length, String nEl, String element, String className, String methodName) {
  return new StringBuilder(length).append(nEl).append(element).append(className).append(methodName);
 }

 public static StringBuilder newBuilderFrom(String variable) {
  return new StringBuilder().append(variable);
 }
 /**
  * The parcel comes from obtainAndWriteInterfaceToken before the payload is written, so the
  * payload always follows what that call wrote.
  */
 public static void sendInterface(zzfm remote, IInterface binder, int operation) throws RemoteException {
  Parcel data = remote.obtainAndWriteInterfaceToken();
  zzfo.zza(data, binder);
  remote.zza(operation, data);
 }

 public static void sendParcelable(zzfm remote, Parcelable p, int operation) throws RemoteException {
  Parcel data = remote.obtainAndWriteInterfaceToken();
  zzfo.zza(data, p);
  remote.zza(operation, data);
 }

 public static void concatDiscard(String qualifiedName, Object obj) {
  String discarded = qualifiedName+obj;
 }

 public static String concatObject(String qualifiedName, Object obj) {
  return qualifiedName+obj;
 }

}
