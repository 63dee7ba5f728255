/*
 * Stateless static helpers for three jobs: building strings with presized StringBuilder objects or
 * plain concatenation; reading an IObjectWrapper from a Parcel and then recycling that Parcel; and
 * sending an interface or Parcelable by writing it into the Parcel from
 * obtainAndWriteInterfaceToken and passing that Parcel to zza with an operation code.
 */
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
  * String.valueOf turns null into "null", so lengthPlus(null, 2) returns 4 + 2 = 6 instead of
  * throwing.
  */
 public static int lengthPlus(Object object, int extra) {
  return String.valueOf(object).length() + extra;
 }

 /**
  * The message and cause go only to zzbae.zzc; the returned RemoteException carries neither, and
  * the caller has to throw it itself.
  */
 public static  RemoteException remoteExceptionFrom(String str, Throwable th) {
  zzbae.zzc(str, th);
  return new RemoteException();
 }

 public static IObjectWrapper readObjectWrapper(Parcel in) {
  IObjectWrapper asInterface = IObjectWrapper.Stub.asInterface(in.readStrongBinder());
  // The binder is read before the Parcel is recycled; after this call the caller must not read
  // from or recycle in again.
  in.recycle();
  return asInterface;
 }

 public static  zzbuy newTrackedFuture(Object value, Executor executor, String name) {
  zzbuy<Object> future = new zzbuy<Object>(value, executor);
  zzdtn.zza(future, name);
  return future;
 }

 /**
  * capacity is only the starting size, and the builder grows past it, but a negative value throws
  * NegativeArraySizeException. For example, concatWithInt(8, "id=", 42) gives "id=42".
  */
 public static String concatWithInt(int capacity, String text, int number) {
  return new StringBuilder(capacity).append(text).append(number).toString();
 }

 public static String concatMixed(int capacity, String text1, int number1, String text2, int number2) {
  return new StringBuilder(capacity).append(text1).append(number1).append(text2).append(number2).toString();
 }

 public static String concatTwo(int capacity, String first, String second) {
  return new StringBuilder(capacity).append(first).append(second).toString();
 }

 public static String concatThree(int capacity, String first, String second, String third) {
  return new StringBuilder(capacity).append(first).append(second).append(third).toString();
 }

 public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder builder) {
  builder.append(recyclerView.exceptionLabel());
  return builder.toString();
 }

 public static String joinWithObject(String prefix, Object value, String suffix) {
  return prefix + value + suffix;
 }
 public static String concatStrings(String first, String second) {
  return first + second;
 }

 /**
  * Both strings are appended to the caller's builder, and the result is its whole content,
  * including anything it already held.
  */
 public static String appendBoth(StringBuilder stringBuilder, String first, String second) {
  stringBuilder.append(first);
  stringBuilder.append(second);
  return stringBuilder.toString();
 }

 public static StringBuilder newBuilderWithFour(int capacity, String first, String second, String third, String fourth) {
  return new StringBuilder(capacity).append(first).append(second).append(third).append(fourth);
 }

 /**
  * Returns the builder rather than a String so the caller can keep appending; MainActivity appends
  * the market name to it before calling toString.
  */
 public static StringBuilder newBuilderFrom(String text) {
  return new StringBuilder().append(text);
 }
 public static void sendInterface(zzfm remote, IInterface binder, int operation) throws RemoteException {
  // The Parcel is obtained first so the payload is written into it, and only then does zza receive
  // the operation code and the filled Parcel.
  Parcel data = remote.obtainAndWriteInterfaceToken();
  zzfo.zza(data, binder);
  remote.zza(operation, data);
 }

 public static void sendParcelable(zzfm remote, Parcelable p, int operation) throws RemoteException {
  Parcel data = remote.obtainAndWriteInterfaceToken();
  zzfo.zza(data, p);
  remote.zza(operation, data);
 }

 public static void concatDiscard(String text, Object value) {
  String discarded = text+value;
 }

 public static String concatObject(String text, Object value) {
  return text+value;
 }

}
