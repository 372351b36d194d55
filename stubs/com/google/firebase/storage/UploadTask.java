// Stand-in for Firebase Storage's UploadTask: only its snapshot type, which a finished upload to the local bucket gives.
package com.google.firebase.storage;

public class UploadTask {

    public static class TaskSnapshot {
    }
}
