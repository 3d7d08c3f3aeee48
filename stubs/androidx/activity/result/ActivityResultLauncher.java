/*
 * Stand-in for androidx.activity.result.ActivityResultLauncher (androidx.activity 1.2+). The served
 * PictureSelector names it in one overload of PictureSelectionModel.forResult, so javac needs the type
 * to pick forResult(int); the newer androidx.activity that holds it needs lifecycle 2.3 and can't run
 * with the lifecycle 2.2 of this build. The app never launches through it.
 */
package androidx.activity.result;

public abstract class ActivityResultLauncher<I> {
}
