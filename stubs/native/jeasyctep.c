/*
 * Stand-in for the native library jeasyctep, which can't be had here.
 *
 * It holds only the static native methods that Java calls first: every create() and the four static
 * natives of RecoveryFile. Each hands over to the Java stand-in of the same package, under
 * stubs/java (StubCTEPLib for CTEPLib, StubRecoveryFile for RecoveryFile, and so on), which does the
 * library's work. No logic here.
 */
#include <jni.h>
#include <stdarg.h>

static jobject callStatic(JNIEnv *env, const char *stubClass, const char *name, const char *signature, ...)
{
    jclass stub = (*env)->FindClass(env, stubClass);
    if (stub == NULL) return NULL;
    jmethodID method = (*env)->GetStaticMethodID(env, stub, name, signature);
    if (method == NULL) return NULL;
    va_list args;
    va_start(args, signature);
    jobject result = (*env)->CallStaticObjectMethodV(env, stub, method, args);
    va_end(args);
    return result;
}

static void callStaticVoid(JNIEnv *env, const char *stubClass, const char *name, const char *signature, ...)
{
    jclass stub = (*env)->FindClass(env, stubClass);
    if (stub == NULL) return;
    jmethodID method = (*env)->GetStaticMethodID(env, stub, name, signature);
    if (method == NULL) return;
    va_list args;
    va_start(args, signature);
    (*env)->CallStaticVoidMethodV(env, stub, method, args);
    va_end(args);
}

/* create() of PACKAGE.NAME returns PACKAGE.StubNAME.create() */
#define CREATE(JNI_PACKAGE, PACKAGE, NAME) \
    JNIEXPORT jobject JNICALL Java_##JNI_PACKAGE##_##NAME##_create(JNIEnv *env, jclass type) \
    { \
        return callStatic(env, PACKAGE "/Stub" #NAME, "create", "()L" PACKAGE "/" #NAME ";"); \
    }

CREATE(com_rensalio_jctep, "com/rensalio/jctep", CTEPLib)
CREATE(com_rensalio_jctep, "com/rensalio/jctep", TerminalHelper)
CREATE(com_rensalio_jctep_transaction_sale, "com/rensalio/jctep/transaction/sale", SaleTransactionHelper)
CREATE(com_rensalio_jctep_transaction_balance, "com/rensalio/jctep/transaction/balance", BalanceTerminalConsultationTransactionHelper)
CREATE(com_rensalio_jctep_transaction_cardinfo, "com/rensalio/jctep/transaction/cardinfo", CardInfoTransactionHelper)
CREATE(com_rensalio_jctep_transaction_backupmode, "com/rensalio/jctep/transaction/backupmode", BackupModeTransactionHelper)
CREATE(com_rensalio_jctep_transaction_ticket, "com/rensalio/jctep/transaction/ticket", PrintTicketTransactionHelper)
CREATE(com_rensalio_jctep_transaction_serviceinformation, "com/rensalio/jctep/transaction/serviceinformation", ServiceInformationHelper)
CREATE(com_rensalio_jctep_transaction_accessterminalmenu, "com/rensalio/jctep/transaction/accessterminalmenu", AccessTerminalMenuHelper)
CREATE(com_rensalio_jctep_transaction_eid, "com/rensalio/jctep/transaction/eid", EIDStartSessionHelper)
CREATE(com_rensalio_jctep_transaction_eid, "com/rensalio/jctep/transaction/eid", EIDStatusHelper)
CREATE(com_rensalio_jctep_transaction_eid, "com/rensalio/jctep/transaction/eid", EIDDataHelper)
CREATE(com_rensalio_jctep_transaction_eid, "com/rensalio/jctep/transaction/eid", EIDPictureHelper)
CREATE(com_rensalio_jctep_transaction_eid, "com/rensalio/jctep/transaction/eid", EIDCertificateHelper)
CREATE(com_rensalio_jctep_transaction_eid, "com/rensalio/jctep/transaction/eid", EIDSignDataHelper)
CREATE(com_rensalio_jctep_transaction_eid, "com/rensalio/jctep/transaction/eid", EIDEndSessionHelper)
CREATE(com_rensalio_jctep_transaction_mmi, "com/rensalio/jctep/transaction/mmi", ShowMessageHelper)
CREATE(com_rensalio_jctep_transaction_mmi, "com/rensalio/jctep/transaction/mmi", ResetScreenHelper)
CREATE(com_rensalio_jctep_transaction_mmi, "com/rensalio/jctep/transaction/mmi", VerifyPinHelper)
CREATE(com_rensalio_jctep_transaction_mmi, "com/rensalio/jctep/transaction/mmi", CancelVerifyPinHelper)

#define RECOVERY "com/rensalio/jctep/StubRecoveryFile"

JNIEXPORT jobject JNICALL Java_com_rensalio_jctep_RecoveryFile_getRecoveryFiles(JNIEnv *env, jclass type)
{
    return callStatic(env, RECOVERY, "getRecoveryFiles", "()Ljava/util/List;");
}

JNIEXPORT jobject JNICALL Java_com_rensalio_jctep_RecoveryFile_getRecoveryFilesForTID(JNIEnv *env, jclass type, jstring tid)
{
    return callStatic(env, RECOVERY, "getRecoveryFilesForTID", "(Ljava/lang/String;)Ljava/util/List;", tid);
}

JNIEXPORT void JNICALL Java_com_rensalio_jctep_RecoveryFile_extractRecoveryFiles(JNIEnv *env, jclass type, jstring destinationPath, jint eraseMode)
{
    callStaticVoid(env, RECOVERY, "extractRecoveryFiles", "(Ljava/lang/String;I)V", destinationPath, eraseMode);
}

JNIEXPORT void JNICALL Java_com_rensalio_jctep_RecoveryFile_extractRecoveryFilesForTID(JNIEnv *env, jclass type, jstring tid, jstring destinationPath, jint eraseMode)
{
    callStaticVoid(env, RECOVERY, "extractRecoveryFilesForTID", "(Ljava/lang/String;Ljava/lang/String;I)V", tid, destinationPath, eraseMode);
}
