/* STAND-IN sample source file of the sample project (not the maker's). */
void usrAppInit (void)
    {
    }
