package com.lannovo.girldiary.model;

/**
 * Read-only contract for materials: author, name, path, size, image sign and type, all as strings.
 */
public interface Material{
    public String getAuthor();
    public String getName();
    public String getPath();
    public String getSize();
    public String getImageSign();
    public String getType();
}
