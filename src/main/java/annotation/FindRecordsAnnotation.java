package annotation;

/**
 * Marks a static method that looks up stored records.
 */
public @interface FindRecordsAnnotation {
}
